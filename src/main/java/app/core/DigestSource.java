package app.core;

import java.io.IOException;
import java.security.MessageDigest;

/**
 * A region of data that can be fed to message digests piece by piece.
 */
public interface DigestSource {
    /** Feeds count bytes from offset (relative to the region) to every digest. */
    void updateDigests(MessageDigest[] digests, long offset, int count) throws IOException;

    long size();
}

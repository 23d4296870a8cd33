/*
 * Feeds a window of a file channel into several message digests by memory-mapping the requested
 * range read-only. Offsets given to updateDigests are relative to the base offset set at
 * construction, and size reports the stored length, not the channel's size.
 */
package app.core;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public final class MappedFileDigestInput implements DigestSource {
    public final FileChannel channel;
    public final long length;
    public final long offset;

    public MappedFileDigestInput(FileChannel channel, long offset, long length) {
        this.channel = channel;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final void updateDigests(MessageDigest[] digests, long offset, int count) throws IOException {
        // Example: with base offset 100, offset 20 and count 8, bytes 120 to 127 are mapped.
        long startPos = this.offset + offset;

        MappedByteBuffer map = this.channel.map(FileChannel.MapMode.READ_ONLY, startPos, count);
        map.load();

        for (MessageDigest digest : digests) {
            ((Buffer) map).position(0);
            digest.update(map);
        }
    }

    @Override
    public final long size() {
        return this.length;
    }
}

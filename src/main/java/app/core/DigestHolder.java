package app.core;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

/**
 * The shared MD5 digest; readyLatch opens once the attempt to create it is over.
 */
public final class DigestHolder {
    public static MessageDigest digest;
    public static final CountDownLatch readyLatch = new CountDownLatch(1);
}

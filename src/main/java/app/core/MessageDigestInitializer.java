/*
 * Puts an MD5 MessageDigest into DigestHolder.digest and then counts down DigestHolder.readyLatch.
 * The countdown runs in finally, so threads waiting on the latch are released even when the lookup
 * throws.
 */
package app.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MessageDigestInitializer implements Runnable {
    public MessageDigestInitializer(DigestLoader loader) {
    }

    @Override
    public final void run() {
        try {
            DigestHolder.digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        } finally {
            DigestHolder.readyLatch.countDown();
        }
    }
}

package app.core;

/**
 * Starts the MD5 warm-up that fills DigestHolder.
 */
public final class DigestLoader {
}

package app.core;

/**
 * Validates, encodes and decodes UTF-8 over byte arrays.
 */
public abstract class Utf8Processor {
    /**
     * Checks bytes from index to limit, continuing from state (0 at the start of input). Returns 0
     * when complete, -1 when malformed, else the state of an incomplete last sequence.
     */
    public abstract int partialIsValidUtf8(int state, byte[] bytes, int index, int limit);

    /** Encodes in into bytes from index, using at most limit bytes; returns the position after. */
    public abstract int encodeUtf8(CharSequence in, byte[] bytes, int index, int limit);

    /** Decodes limit bytes from index. */
    public abstract String decodeUtf8(byte[] bytes, int index, int limit);
}

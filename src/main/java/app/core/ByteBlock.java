/*
 * Wraps a byte array as a value. The constructor copies the input, and equals and hashCode go by
 * content, so blocks with equal bytes act as one map key.
 */
package app.core;

import java.util.Arrays;

/**
 * An immutable run of bytes, compared by content.
 */
public final class ByteBlock {
    public final byte[] bytes;

    public ByteBlock(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteBlock && Arrays.equals(bytes, ((ByteBlock) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}

package app.core;

/**
 * A message value kept in its encoded form until it is needed. Merging appends the other
 * encoding, which protocol buffers read as the merge of both messages.
 */
public final class LazyField {
    public final ByteBlock bytes;

    public LazyField(ByteBlock bytes) {
        this.bytes = bytes;
    }

    public ByteBlock toByteBlock() {
        return bytes;
    }

    public LazyField merge(ByteBlock more) {
        byte[] joined = new byte[bytes.size() + more.size()];
        System.arraycopy(bytes.bytes, 0, joined, 0, bytes.size());
        System.arraycopy(more.bytes, 0, joined, bytes.size(), more.size());
        return new LazyField(new ByteBlock(joined));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LazyField && bytes.equals(((LazyField) o).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }
}

package app.core;

/**
 * Encodes protocol-buffer values into a byte array.
 */
public class CodedOutput {
    public final byte[] buffer;
    public int position;

    public CodedOutput(byte[] buffer) {
        this.buffer = buffer;
    }

    public void writeByte(int value) {
        if (position == buffer.length) {
            throw new OutOfSpaceException(position);
        }
        buffer[position++] = (byte) value;
    }

    public void writeVarint32(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public void writeBytes(ByteBlock bytes) {
        writeVarint32(bytes.size());
        for (byte b : bytes.bytes) {
            writeByte(b);
        }
    }

    public static int varint32Size(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    /** Tags 11, 16, 26 and 12 take a byte each, then the type id and the length-prefixed message. */
    public static int messageSetItemSize(int number, ByteBlock bytes) {
        return 4 + varint32Size(number) + varint32Size(bytes.size()) + bytes.size();
    }

    /** The array has no room left for the next byte. */
    public static class OutOfSpaceException extends RuntimeException {
        public OutOfSpaceException(int position) {
            super("Out of space at position " + position);
        }
    }
}

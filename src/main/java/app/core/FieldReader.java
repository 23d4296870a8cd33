package app.core;

/**
 * Reads the fields of an encoded message one at a time; tag holds the last tag read.
 */
public class FieldReader {
    public final byte[] data;
    public final int limit;
    public int position;
    public int tag;
    private final Registers registers = new Registers(null);

    public FieldReader(byte[] data, int offset, int limit) {
        this.data = data;
        this.position = offset;
        this.limit = limit;
    }

    /** Reads the next tag and returns its field number, or Integer.MAX_VALUE at the end. */
    public int nextField() {
        if (position >= limit) {
            tag = 0;
            return Integer.MAX_VALUE;
        }
        tag = readUInt32();
        return tag == 0 ? Integer.MAX_VALUE : tag >>> 3;
    }

    public int readUInt32() {
        position = Preconditions.decodeVarint32(data, position, registers);
        return registers.intValue;
    }

    public ByteBlock readBytes() {
        position = Preconditions.decodeBytes(data, position, registers);
        return (ByteBlock) registers.objectValue;
    }

    /** Skips the current field; false for an end-group tag, which ends the enclosing group. */
    public boolean skipField() {
        if ((tag & 7) == 4) {
            return false;
        }
        position = Preconditions.skipField(tag, data, position, limit, registers);
        return true;
    }
}

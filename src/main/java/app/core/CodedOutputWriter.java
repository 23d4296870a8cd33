package app.core;

/**
 * Writes fields into a byte array.
 */
public class CodedOutputWriter extends CodedOutput implements FieldWriter {
    public CodedOutputWriter(byte[] buffer) {
        super(buffer);
    }

    /** Item group start (11), type id (16), message bytes (26), item group end (12). */
    @Override
    public void writeMessageSetItem(int number, Object value) {
        writeVarint32(11);
        writeVarint32(16);
        writeVarint32(number);
        writeVarint32(26);
        writeBytes(value instanceof LazyField ? ((LazyField) value).toByteBlock() : (ByteBlock) value);
        writeVarint32(12);
    }
}

package app.core;

/**
 * Writes the fields of a message.
 */
public interface FieldWriter {
    /** Writes value, a message given as a ByteBlock or LazyField, as a message-set item. */
    void writeMessageSetItem(int number, Object value);
}

/*
 * Per-type operations on messages of type T, each taking the message as an argument; equals(T, T)
 * and hashCode(T) overload rather than override Object's methods. Parsing can fail with
 * InvalidDataException and writing with CodedOutput.OutOfSpaceException.
 */
package app.core;

/**
 * Compares, hashes, merges, parses and writes the messages of one type.
 */
public interface Schema<T> {
    boolean equals(T first, T second);

    T newInstance();

    int hashCode(T message);

    boolean isInitialized(T message);

    void mergeFrom(T target, T source);

    void makeImmutable(T message);

    void parseFrom(T message, FieldReader reader, ExtensionRegistry extensionRegistry) throws InvalidDataException;

    int getSerializedSize(T message);

    void writeTo(T message, FieldWriter writer) throws CodedOutput.OutOfSpaceException;

    void parseFromBytes(T message, byte[] data, int offset, int limit, Registers registers) throws InvalidDataException;
}

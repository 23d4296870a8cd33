package app.core;

/**
 * Reads and writes the extensions of ProtoBuilder.ExtendableMessage messages.
 */
public class ExtensionSchema<T extends Comparable<T>> {
    public boolean hasExtensions(MessageInfo defaultInstance) {
        return defaultInstance instanceof ProtoBuilder.ExtendableMessage;
    }

    public FieldSet<T> getExtensions(Object message) {
        return (FieldSet<T>) ((ProtoBuilder.ExtendableMessage) message).extensions;
    }

    public FieldSet<T> getMutableExtensions(Object message) {
        return (FieldSet<T>) ((ProtoBuilder.ExtendableMessage) message).ensureExtensionsMutable();
    }

    public void makeImmutable(Object message) {
        getExtensions(message).makeImmutable();
    }

    public Object findExtensionByNumber(ExtensionRegistry registry, MessageInfo defaultInstance, int number) {
        return registry.find(defaultInstance, number);
    }

    /** Reads the item's message bytes from the reader into the extension's field. */
    public void parseMessageSetItem(FieldReader reader, Object extension, ExtensionRegistry registry, FieldSet<?> extensions) {
        parseMessageSetItemBytes(reader.readBytes(), extension, registry, extensions);
    }

    /** A value already there is merged with the new message. */
    public void parseMessageSetItemBytes(ByteBlock bytes, Object extension, ExtensionRegistry registry, FieldSet<?> extensions) {
        ((FieldSet) extensions).mergeField(((ProtoBuilder.GeneratedExtension) extension).descriptor, bytes);
    }
}

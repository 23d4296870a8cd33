package app.core;

/**
 * Reads and writes the unknown fields (an UnknownFieldSet, UT and UB alike) of ProtoBuilder
 * messages.
 */
public class UnknownFieldSchema<UT, UB> {
    public UT getFromMessage(Object message) {
        return (UT) ((ProtoBuilder) message).unknownFields;
    }

    public void setToMessage(Object message, UT fields) {
        ((ProtoBuilder) message).unknownFields = (UnknownFieldSet) fields;
    }

    /** The message's set, replaced by a mutable one first if it is the shared empty set. */
    public UB getBuilderFromMessage(Object message) {
        if (getFromMessage(message) == UnknownFieldSet.EMPTY) {
            setToMessage(message, (UT) UnknownFieldSet.newInstance());
        }
        return (UB) getFromMessage(message);
    }

    public void setBuilderToMessage(Object message, UB builder) {
        setToMessage(message, (UT) builder);
    }

    public void makeImmutable(Object message) {
        ((UnknownFieldSet) getFromMessage(message)).makeImmutable();
    }

    /** target's fields, then source's, in a new set; target itself when source has none. */
    public UT merge(UT target, UT source) {
        UnknownFieldSet from = (UnknownFieldSet) source;
        if (from.tags.isEmpty()) {
            return target;
        }
        UnknownFieldSet merged = UnknownFieldSet.newInstance();
        merged.tags.addAll(((UnknownFieldSet) target).tags);
        merged.values.addAll(((UnknownFieldSet) target).values);
        merged.tags.addAll(from.tags);
        merged.values.addAll(from.values);
        return (UT) merged;
    }

    public void addLengthDelimited(UB builder, int number, ByteBlock value) {
        ((UnknownFieldSet) builder).storeField((number << 3) | 2, value);
    }

    /** Keeps the reader's current length-delimited field; other fields are skipped. */
    public boolean mergeOneFieldFrom(UB builder, FieldReader reader) {
        if ((reader.tag & 7) != 2) {
            return reader.skipField();
        }
        ((UnknownFieldSet) builder).storeField(reader.tag, reader.readBytes());
        return true;
    }

    public int getSerializedSizeAsMessageSet(UT fields) {
        UnknownFieldSet set = (UnknownFieldSet) fields;
        int size = 0;
        for (int i = 0; i < set.tags.size(); i++) {
            size += CodedOutput.messageSetItemSize(set.tags.get(i) >>> 3, (ByteBlock) set.values.get(i));
        }
        return size;
    }

    public void writeAsMessageSetTo(UT fields, FieldWriter writer) {
        UnknownFieldSet set = (UnknownFieldSet) fields;
        for (int i = 0; i < set.tags.size(); i++) {
            writer.writeMessageSetItem(set.tags.get(i) >>> 3, set.values.get(i));
        }
    }
}

package app.core;

import java.util.Iterator;
import java.util.Map;

/**
 * The extension values of a message by field, message values kept as LazyFields.
 */
public final class FieldSet<T extends Comparable<T>> {
    public final SmallSortedMap<T, Object> fields = new SmallSortedMap<>(16);
    public boolean isImmutable;

    public void mergeField(T field, ByteBlock bytes) {
        Object old = fields.get(field);
        fields.put(field, old instanceof LazyField ? ((LazyField) old).merge(bytes) : new LazyField(bytes));
    }

    public void mergeFrom(FieldSet<T> other) {
        for (Map.Entry<T, Object> entry : other.fields.entrySet()) {
            mergeField(entry.getKey(), ((LazyField) entry.getValue()).toByteBlock());
        }
    }

    public FieldSet<T> copy() {
        FieldSet<T> copy = new FieldSet<>();
        copy.fields.putAll(fields);
        return copy;
    }

    public void makeImmutable() {
        fields.makeImmutable();
        isImmutable = true;
    }

    /** Message values kept as bytes have no required fields left unset. */
    public boolean isInitialized() {
        for (Object value : fields.values()) {
            if (!(value instanceof LazyField)) {
                return false;
            }
        }
        return true;
    }

    /** The entries in field order; a LazyField value comes in a LazyEntry. */
    public Iterator iterator() {
        Iterator<Map.Entry<T, Object>> entries = fields.entrySet().iterator();
        return new Iterator<Map.Entry>() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public Map.Entry next() {
                Map.Entry<T, Object> entry = entries.next();
                return entry.getValue() instanceof LazyField ? new LazyEntry(entry) : entry;
            }
        };
    }

    /** The size of the entry written as a message-set item. */
    public static int getMessageSetSerializedSize(Map.Entry entry) {
        Object value = entry.getValue();
        ByteBlock bytes = value instanceof LazyField ? ((LazyField) value).toByteBlock() : (ByteBlock) value;
        return CodedOutput.messageSetItemSize(((FieldDescriptor) entry.getKey()).getNumber(), bytes);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldSet && fields.equals(((FieldSet) o).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }
}

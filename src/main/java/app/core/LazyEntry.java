package app.core;

import java.util.Map;

/**
 * An extension entry whose value is a LazyField, as FieldSet's iterator hands it out.
 */
public final class LazyEntry implements Map.Entry {
    public final Map.Entry entry;

    public LazyEntry(Map.Entry entry) {
        this.entry = entry;
    }

    @Override
    public Object getKey() {
        return entry.getKey();
    }

    @Override
    public Object getValue() {
        return entry.getValue();
    }

    @Override
    public Object setValue(Object value) {
        return entry.setValue(value);
    }
}

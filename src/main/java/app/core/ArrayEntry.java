/*
 * One key and value of a SmallSortedMap, tied to that map so writes through the entry obey the
 * map's mutability.
 */
package app.core;

import java.util.Map;
import java.util.Objects;

/**
 * An entry of a SmallSortedMap's sorted list; setting its value checks that the map is mutable.
 */
public final class ArrayEntry implements Map.Entry {
    public final SmallSortedMap owner;
    public final Object key;
    public Object value;

    public ArrayEntry(SmallSortedMap owner, Object key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    public ArrayEntry(SmallSortedMap owner, Map.Entry entry) {
        this(owner, entry.getKey(), entry.getValue());
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object newValue) {
        // Runs before the value changes, so if it throws, the entry keeps its old value.
        owner.checkMutable();
        Object oldValue = value;
        value = newValue;
        return oldValue;
    }

    @Override
    public boolean equals(Object o) {
        // Any Map.Entry may be equal, not only an ArrayEntry, and null keys or values compare
        // through Objects.equals.
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry other = (Map.Entry) o;
        return Objects.equals(key, other.getKey()) && Objects.equals(value, other.getValue());
    }

    @Override
    public int hashCode() {
        // Key hash XOR value hash, the Map.Entry rule, so entries equal to other Map.Entry types
        // hash alike.
        return Objects.hashCode(key) ^ Objects.hashCode(value);
    }
}

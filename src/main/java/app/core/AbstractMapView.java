package app.core;

import java.util.Map;

/**
 * Base of a map view over array storage: the storage calls that the view is built on.
 */
public abstract class AbstractMapView {
    public abstract void clear();

    /** offset 0 gives the key at index, 1 its value. */
    public abstract Object getValue(int index, int offset);

    public abstract Map asMap();

    public abstract int size();

    public abstract int indexOf(Object key);

    public abstract int indexOfValue(Object value);

    public abstract void add(Object key, Object value);

    public abstract void removeAt(int index);

    public abstract Object setValue(int index, Object value);
}

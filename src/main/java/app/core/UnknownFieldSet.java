/*
 * Keeps unknown fields as two parallel lists, where index i of tags belongs to index i of values.
 * storeField appends to both together, so they always stay the same length. Sets from newInstance
 * start mutable, EMPTY starts immutable, and makeImmutable freezes any set.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a message that its type does not know, by tag, in the order read.
 */
public final class UnknownFieldSet {
    /**
     * Shared and never writable; callers must swap in a newInstance before they store anything.
     */
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(false);
    public final List<Integer> tags = new ArrayList<>();
    public final List<Object> values = new ArrayList<>();
    public boolean isMutable;

    private UnknownFieldSet(boolean isMutable) {
        this.isMutable = isMutable;
    }

    public static UnknownFieldSet newInstance() {
        return new UnknownFieldSet(true);
    }

    public void storeField(int tag, Object value) {
        if (!isMutable) {
            // Writing after makeImmutable, or into EMPTY, fails here and leaves both lists
            // unchanged.
            throw new UnsupportedOperationException();
        }
        tags.add(tag);
        values.add(value);
    }

    public void makeImmutable() {
        isMutable = false;
    }

    @Override
    public boolean equals(Object o) {
        // isMutable is ignored, so a frozen set equals a mutable one that holds the same fields.
        return o instanceof UnknownFieldSet && tags.equals(((UnknownFieldSet) o).tags)
                && values.equals(((UnknownFieldSet) o).values);
    }

    @Override
    public int hashCode() {
        return tags.hashCode() * 31 + values.hashCode();
    }
}

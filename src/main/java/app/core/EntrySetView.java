/*
 * Presents a SmallSortedMap's entries as a set. Size, membership, add, remove and clear go to the
 * map. The iterator walks entryList by index, then opens an iterator over overflowMap. Removing
 * through the iterator first calls checkMutable and steps the index back after a list removal.
 */
package app.core;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * The entries of a SmallSortedMap: the sorted list first, then the overflow map. Changes go
 * through the map.
 */
public final class EntrySetView extends AbstractSet {
    public final SmallSortedMap map;

    public EntrySetView(SmallSortedMap map) {
        this.map = map;
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object o) {
        Map.Entry entry = (Map.Entry) o;
        Object existing = map.get(entry.getKey());
        // An entry matches when its value equals the mapped one; a null value counts only if the
        // key is really present, since get also gives null for an absent key.
        return Objects.equals(existing, entry.getValue()) && (existing != null || map.containsKey(entry.getKey()));
    }

    @Override
    public boolean add(Object o) {
        Map.Entry entry = (Map.Entry) o;
        // An entry already mapped to an equal value gives false, as a set requires; a key with a
        // different value is overwritten by put.
        if (contains(entry)) {
            return false;
        }
        map.put(entry.getKey(), entry.getValue());
        return true;
    }

    @Override
    public boolean remove(Object o) {
        if (!contains(o)) {
            return false;
        }
        map.remove(((Map.Entry) o).getKey());
        return true;
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Iterator iterator() {
        return new Iterator<Map.Entry>() {
            int position = -1;
            Iterator<Map.Entry> overflow;

            Iterator<Map.Entry> overflow() {
                // The overflow iterator is created on first use, and hasNext checks isEmpty first,
                // so a map with no overflow never opens one.
                if (overflow == null) {
                    overflow = map.overflowMap.entrySet().iterator();
                }
                return overflow;
            }

            @Override
            public boolean hasNext() {
                return position + 1 < map.entryList.size() || (!map.overflowMap.isEmpty() && overflow().hasNext());
            }

            @Override
            public Map.Entry next() {
                // position starts at -1, so the first call reads index 0; past the list's end,
                // entries come from the overflow iterator.
                if (++position < map.entryList.size()) {
                    return (Map.Entry) map.entryList.get(position);
                }
                return overflow().next();
            }

            @Override
            public void remove() {
                map.checkMutable();
                // A list removal pulls the smallest overflow entry into the list, where the next
                // call still finds it.
                if (position < map.entryList.size()) {
                    map.removeArrayEntryAt(position--);
                } else {
                    overflow().remove();
                }
            }
        };
    }
}

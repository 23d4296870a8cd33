/*
 * Sorted map that keeps its smallest keys, at most maxArraySize of them, in a sorted list of
 * ArrayEntry objects and keeps the rest in a TreeMap overflow. Every list key sorts below every
 * overflow key. Puts past the list's end go straight to overflow, a put into a full list pushes
 * its last entry there, and removing a list entry pulls the smallest overflow entry back. Lookups
 * binary-search the list before checking the overflow, and after makeImmutable every mutating call
 * throws UnsupportedOperationException.
 */
package app.core;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class SmallSortedMap<K extends Comparable<K>, V> extends AbstractMap {
    public static final int NO_FLAGS = 0;
    /**
     * Capacity of the list part; with 0, every entry goes to the overflow map.
     */
    public final int maxArraySize;
    public volatile EntrySetView entrySetCache;
    public List<ArrayEntry> entryList;
    public boolean isImmutable;
    public Map<K, V> overflowMap;
    /**
     * Descending view of the same TreeMap, reassigned together with overflowMap in getOverflowMap
     * and makeImmutable.
     */
    public Map<K, V> descendingOverflowMap;

    public SmallSortedMap(int arraySize) {
        this.maxArraySize = arraySize;
        // Empty immutable collections are used until the first put, so a map that is never written
        // allocates no storage.
        this.entryList = Collections.emptyList();
        this.overflowMap = Collections.emptyMap();
        this.descendingOverflowMap = Collections.emptyMap();
    }

        /**
         * Returns the index, or -(insertionPoint + 1). The last key is checked first, so ascending
         * appends cost one compare. Keys [2,5,9] and key=10 give -4, an insertion point of 3.
         */
        public final int binarySearchInArray(K key) {
            int high = this.entryList.size() - 1;
            if (high >= 0) {
                int cmp = key.compareTo((K) this.entryList.get(high).key);
                if (cmp > 0) {
                    return -(high + 2);
                }
                if (cmp == 0) {
                    return high;
                }
            }
            int low = 0;
            while (low <= high) {
                int mid = (low + high) / 2;
                int cmp = key.compareTo((K) this.entryList.get(mid).key);
                if (cmp < 0) {
                    high = mid - 1;
                } else if (cmp <= 0) {
                    return mid;
                } else {
                    low = mid + 1;
                }
            }
            return -(low + 1);
        }

    /**
     * An existing list key has its value replaced, and the old value is returned. Example with
     * maxArraySize 3 and keys [2,5,9]: putting 4 gives insertion point 1, moves 9 to overflow and
     * leaves [2,4,5]. Putting 10 gives insertion point 3 and goes straight to overflow, returning
     * that map's previous value.
     */
    public final V putEntry(K key, V value) {
        checkMutable();
        int index = binarySearchInArray(key);
        if (index >= 0) {
            ArrayEntry entry = this.entryList.get(index);
            entry.owner.checkMutable();
            Object oldValue = entry.value;
            entry.value = value;
            return (V) oldValue;
        }
        checkMutable();
        // The ArrayList is created on the first insert with room for maxArraySize entries.
        if (this.entryList.isEmpty() && !(this.entryList instanceof ArrayList)) {
            this.entryList = new ArrayList(this.maxArraySize);
        }
        int insertionPoint = -(index + 1);
        if (insertionPoint >= this.maxArraySize) {
            return getOverflowMap().put(key, value);
        }
        int size = this.entryList.size();
        int i = this.maxArraySize;
        if (size == i) {
                    // The list is full, so its largest entry moves to overflow before the insert,
                    // keeping the size at maxArraySize.
                    ArrayEntry lastEntry = this.entryList.remove(i - 1);
                    getOverflowMap().put((K) lastEntry.key, (V) lastEntry.value);
        }
        this.entryList.add(insertionPoint, new ArrayEntry(this, key, value));
        return null;
    }

    /**
     * Wraps both overflow maps read-only, or uses a shared empty map when there is nothing to
     * wrap, then sets the flag that checkMutable tests; a second call does nothing.
     */
    public void makeImmutable() {
        if (!this.isImmutable) {
            Map unmodifiableMap;
            Map map = this.overflowMap;
            if (map.isEmpty()) {
                unmodifiableMap = Collections.emptyMap();
            } else {
                unmodifiableMap = Collections.unmodifiableMap(map);
            }
            this.overflowMap = unmodifiableMap;
            map = this.descendingOverflowMap;
            if (map.isEmpty()) {
                unmodifiableMap = Collections.emptyMap();
            } else {
                unmodifiableMap = Collections.unmodifiableMap(map);
            }
            this.descendingOverflowMap = unmodifiableMap;
            this.isImmutable = true;
        }
    }

    @Override
    public void clear() {
        checkMutable();
        if (!this.entryList.isEmpty()) {
            // descendingOverflowMap is a view of the TreeMap, so it empties together with
            // overflowMap.
            this.entryList.clear();
        }
        if (!this.overflowMap.isEmpty()) {
            this.overflowMap.clear();
        }
    }

    @Override
    public boolean containsKey(Object o) {
        Comparable comparable = (Comparable) o;
        return binarySearchInArray((K) comparable) >= 0 || this.overflowMap.containsKey(comparable);
    }

    public final int getArraySize() {
        return this.entryList.size();
    }

    public final Iterable<Entry<K, V>> getOverflowEntries() {
        if (this.overflowMap.isEmpty()) {
            return Collections.emptyList();
        }
        return this.overflowMap.entrySet();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        if (this.entrySetCache == null) {
            this.entrySetCache = new EntrySetView(this);
        }
        return this.entrySetCache;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Two SmallSortedMaps with the same list and overflow split are compared entry by entry in
        // order. A different split falls back to comparing entry sets, and any other Map uses
        // AbstractMap's rule.
        if (!(o instanceof SmallSortedMap)) {
            return super.equals(o);
        }
        SmallSortedMap other = (SmallSortedMap) o;
        int size = size();
        if (size != other.size()) {
            return false;
        }
        int arraySize = getArraySize();
        if (arraySize != other.getArraySize()) {
            return entrySet().equals(other.entrySet());
        }
        for (int i = 0; i < arraySize; i++) {
            if (!getArrayEntryAt(i).equals(other.getArrayEntryAt(i))) {
                return false;
            }
        }
        if (arraySize != size) {
            return this.overflowMap.equals(other.overflowMap);
        }
        return true;
    }

    public final void checkMutable() {
        if (this.isImmutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Replaces an empty overflow with a TreeMap on first use and points descendingOverflowMap at
     * its descending view. A call after makeImmutable throws, even when the caller only reads.
     */
    public final SortedMap<K, V> getOverflowMap() {
        checkMutable();
        if (this.overflowMap.isEmpty() && !(this.overflowMap instanceof TreeMap)) {
            TreeMap treeMap = new TreeMap();
            this.overflowMap = treeMap;
            this.descendingOverflowMap = treeMap.descendingMap();
        }
        return (SortedMap) this.overflowMap;
    }

    @Override
    public V get(Object o) {
        Comparable comparable = (Comparable) o;
        int index = binarySearchInArray((K) comparable);
        if (index >= 0) {
            return (V) this.entryList.get(index).value;
        }
        return this.overflowMap.get(comparable);
    }

    public final Entry<K, V> getArrayEntryAt(int index) {
        return (Entry) this.entryList.get(index);
    }

    @Override
    public int hashCode() {
        // Adds up the list entries' hashes and then the overflow map's hash, which for a Map is
        // the sum of its entries' hashes.
        int arraySize = getArraySize();
        int h = 0;
        for (int i = 0; i < arraySize; i++) {
            h += ((ArrayEntry) this.entryList.get(i)).hashCode();
        }
        if (this.overflowMap.size() > 0) {
            return h + this.overflowMap.hashCode();
        }
        return h;
    }

    /**
     * Removing from the list refills it with the TreeMap's first, smallest entry, appended at the
     * end because it sorts above every remaining list key. Example: [2,4,5] with overflow {9,10};
     * removing index 0 gives [4,5,9] and leaves {10}.
     */
    public final V removeArrayEntryAt(int index) {
        checkMutable();
        V result = (V) this.entryList.remove(index).value;
        if (!this.overflowMap.isEmpty()) {
            Iterator<Entry<K, V>> iterator = getOverflowMap().entrySet().iterator();
            this.entryList.add(new ArrayEntry(this, (Entry) iterator.next()));
            iterator.remove();
        }
        return result;
    }

    @Override
    public Object put(Object key, Object value) {
        return putEntry((K) key, (V) value);
    }

    @Override
    public V remove(Object o) {
        checkMutable();
        Comparable comparable = (Comparable) o;
        int removeIndex = binarySearchInArray((K) comparable);
        if (removeIndex >= 0) {
            return removeArrayEntryAt(removeIndex);
        }
        // A removal from overflow does not move entries, since the list already holds every key
        // below the overflow keys.
        if (this.overflowMap.isEmpty()) {
            return null;
        }
        return this.overflowMap.remove(comparable);
    }

    @Override
    public int size() {
        return this.entryList.size() + this.overflowMap.size();
    }
}

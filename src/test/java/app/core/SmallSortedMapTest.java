/*
 * Exercises SmallSortedMap, which keeps up to a fixed number of the smallest keys in a sorted list
 * and the rest in overflowMap. The map is checked against a TreeMap for equality in both
 * directions and for hash codes. It is also checked that makeImmutable blocks every mutation path
 * while reads still work.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class SmallSortedMapTest {

    private static SmallSortedMap<Integer, String> mapOf(int max, int... keys) {
        SmallSortedMap<Integer, String> map = new SmallSortedMap<>(max);
        for (int key : keys) {
            map.put(key, "v" + key);
        }
        return map;
    }

    @Test
    public void smallestKeysStayInTheListAndRemovalRefillsIt() {
        // With room for 3, keys 9, 2, 5, 4, 7 leave 2, 4 and 5 in the list and 7 and 9 in the
        // overflow.
        SmallSortedMap<Integer, String> map = mapOf(3, 9, 2, 5, 4, 7);
        assertEquals(3, map.getArraySize());
        assertEquals(Integer.valueOf(2), map.getArrayEntryAt(0).getKey());
        assertEquals(Integer.valueOf(5), map.getArrayEntryAt(2).getKey());
        assertEquals(Arrays.asList(7, 9), Arrays.asList(map.overflowMap.keySet().toArray()));
        assertEquals("v7", map.put(7, "x"));
        assertEquals("v4", map.remove(4));
        // Removing 4 frees a list slot, which the smallest overflow key, 7, fills, leaving only 9
        // in overflowMap.
        assertEquals(Integer.valueOf(7), map.getArrayEntryAt(2).getKey());
        assertEquals(1, map.overflowMap.size());
        TreeMap<Integer, String> expected = new TreeMap<>();
        expected.put(2, "v2");
        expected.put(5, "v5");
        expected.put(7, "x");
        expected.put(9, "v9");
        assertEquals(expected, map);
        assertEquals(map, expected);
        assertEquals(expected.hashCode(), map.hashCode());
        // A map with room for 4 holds the same four keys all in its list, and both entry sets
        // report 4.
        assertEquals(mapOf(4, 2, 5, 7, 9).entrySet().size(), map.entrySet().size());

        Iterator<Map.Entry<Integer, String>> iterator = map.entrySet().iterator();
        iterator.next();
        iterator.remove();
        // The iterator runs in key order, so its first entry, the one removed, is key 2.
        assertEquals(Arrays.asList(5, 7, 9), Arrays.asList(map.keySet().toArray()));
    }

    @Test
    public void everyChangeFailsOnceImmutable() {
        // Room for 1 puts key 1 in the list and key 2 in the overflow, so changes are tried
        // against both parts.
        SmallSortedMap<Integer, String> map = mapOf(1, 1, 2);
        map.makeImmutable();
        for (Runnable change : new Runnable[] {() -> map.put(3, "c"), () -> map.remove(1), map::clear,
                () -> map.getArrayEntryAt(0).setValue("x"), () -> map.entrySet().iterator().remove()}) {
            try {
                change.run();
                fail();
            } catch (UnsupportedOperationException expected) {
            }
        }
        assertEquals("v2", map.get(2));
    }
}

/*
 * Keeps elements in array with the first count slots in use. add doubles the storage when it is
 * full, and removeAt shifts the tail left by one. The iterator reads array and count live, so
 * changes made while iterating are seen at once.
 */
package app.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * A growable array of elements whose storage (array, the first count slots used) can be read
 * directly.
 */
public class ObjectArrayList<E> implements Iterable<E> {
    public Object[] array;
    public int count;

    public ObjectArrayList(int capacity) {
        array = new Object[capacity];
    }

    public void clear() {
        // Nulls only the used slots so the array no longer holds cleared elements; capacity stays
        // as it was.
        Arrays.fill(array, 0, count, null);
        count = 0;
    }

    public int indexOf(Object element) {
        for (int i = 0; i < count; i++) {
            if (Objects.equals(array[i], element)) {
                return i;
            }
        }
        return -1;
    }

    public boolean add(E element) {
        if (count == array.length) {
            // Doubles with at least four slots: a capacity of 0 grows to 4, and 4 grows to 8.
            array = Arrays.copyOf(array, Math.max(4, count * 2));
        }
        array[count++] = element;
        return true;
    }

    public E removeAt(int index) {
        E removed = (E) array[index];
        System.arraycopy(array, index + 1, array, index, count - index - 1);
        // Nulls the slot left vacant at the end by the shift.
        array[--count] = null;
        return removed;
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            int next;

            @Override
            public boolean hasNext() {
                return next < count;
            }

            @Override
            public E next() {
                if (next >= count) {
                    throw new NoSuchElementException();
                }
                return (E) array[next++];
            }

            @Override
            public void remove() {
                // next is already past the element just returned. Stepping back points at it, and
                // after removeAt shifts the tail, the following element sits there and is returned
                // next.
                removeAt(--next);
            }
        };
    }
}

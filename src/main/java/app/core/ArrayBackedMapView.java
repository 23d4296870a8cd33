/*
 * Presents an ObjectArrayList through the AbstractMapView interface as a key-only collection. Each
 * element serves as both key and value, and the map-only operations asMap and setValue throw
 * UnsupportedOperationException.
 */
package app.core;

import java.util.Map;

public class ArrayBackedMapView extends AbstractMapView {
  public final ObjectArrayList list;

  public ArrayBackedMapView(ObjectArrayList list) {
    this.list = list;
  }

  @Override
  public void clear() {
    list.clear();
  }

  @Override
  public Object getValue(int index, int offset) {
    // offset is ignored, so the value at an index is the same list element as its key.
    return list.array[index];
  }

  @Override
  public Map asMap() {
    throw new UnsupportedOperationException("not a map");
  }

  @Override
  public int size() {
    return list.count;
  }

  @Override
  public int indexOf(Object key) {
    return list.indexOf(key);
  }

  @Override
  public int indexOfValue(Object value) {
    // Searches the same list as indexOf, because values are not stored apart from keys.
    return list.indexOf(value);
  }

  @Override
  public void add(Object key, Object value) {
    // Only the key is stored; value is dropped.
    list.add(key);
  }

  @Override
  public void removeAt(int index) {
    list.removeAt(index);
  }

  @Override
  public Object setValue(int index, Object value) {
    throw new UnsupportedOperationException("not a map");
  }
}

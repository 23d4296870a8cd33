package app.core;

import java.util.Collections;
import java.util.Map;

/**
 * Base provider for a map built from a map of lazy values.
 */
public abstract class MapProvider<K, V, V2> implements Provider2<Map<K, V2>> {
  public final Map<K, Lazy<V>> sources;

  public MapProvider(Map<K, Lazy<V>> sources) {
    // This is a read-only view; changes to the passed map still show through.
    this.sources = Collections.unmodifiableMap(sources);
  }
}

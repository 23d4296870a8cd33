package app.core;

import java.util.Collections;
import java.util.Map;

/**
 * Base provider for a map built from a map of lazy values.
 */
public abstract class MapProvider<K, V, V2> implements Provider<Map<K, V2>> {
  public final Map<K, Provider<V>> sources;

  public MapProvider(Map<K, Provider<V>> sources) {
    // This is a read-only view; changes to the passed map still show through.
    this.sources = Collections.unmodifiableMap(sources);
  }
}

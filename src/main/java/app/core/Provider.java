/*
 * Generic value source: each implementation builds or looks up a T on get.
 */
package app.core;

public interface Provider<T> {
    T get();
}

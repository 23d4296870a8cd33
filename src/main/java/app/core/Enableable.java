/*
 * Lets callers ask whether an object is currently enabled.
 */
package app.core;

public interface Enableable {
    boolean isEnabled();
}

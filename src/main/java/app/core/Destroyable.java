package app.core;

/**
 * Something, such as a web view, whose resources are released by destroy().
 */
public interface Destroyable {
    void destroy();
}

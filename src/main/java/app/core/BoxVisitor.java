package app.core;

/**
 * Visits the boxes of a container.
 */
public interface BoxVisitor {
}

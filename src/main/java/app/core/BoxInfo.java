package app.core;

/**
 * The parser that a box was read with.
 */
public interface BoxInfo {
}

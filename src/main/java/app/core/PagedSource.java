package app.core;

/**
 * A source that hands out its items page by page.
 */
public interface PagedSource<T> {
}

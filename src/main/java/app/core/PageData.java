package app.core;

/**
 * One page of a PagedSource.
 */
public class PageData {
}

package app.core;

/**
 * Base of an MP4 box: where its content lies in the data source.
 */
public abstract class BaseBox {
    public BoxDataSource dataSource;
    public long startPosition;
    public long endPosition;
    public BoxInfo boxInfo;

    /** Records the content's bounds and moves the source past it. */
    public abstract void setBoxBounds(BoxDataSource source, long size, BoxInfo boxInfo);
}

package app.core;

import java.nio.ByteBuffer;

/**
 * A box that holds other boxes.
 */
public interface BoxContainer {
    /** header holds the box header already read; size is the content size after it. */
    void parseBox(BoxDataSource source, ByteBuffer header, long size, BoxInfo boxInfo);

    String getType();

    void accept(BoxVisitor visitor);
}

/*
 * Represents an MP4 "moov" box without reading its children: parseBox records whether the header
 * buffer had 16 bytes remaining, then setBoxBounds notes the start offset, moves the reader past
 * the payload and notes the end offset.
 */
package app.core;

import java.nio.ByteBuffer;

public final class MovieBox extends BaseBox implements BoxContainer {
    public boolean hasLargeSize;
    public String type = "moov";

    @Override
    public final void setBoxBounds(BoxDataSource reader, long size, BoxInfo boxInfo) {
        this.dataSource = reader;
        startPosition = reader.position();
        // Example: at position 1000 with size 500, startPosition becomes 1000 and endPosition
        // 1500.
        reader.seek(reader.position() + size);
        endPosition = reader.position();
        this.boxInfo = boxInfo;
    }

    @Override
    public final void parseBox(BoxDataSource reader, ByteBuffer buffer, long size, BoxInfo boxInfo) {
        hasLargeSize = buffer.remaining() == 16;
        setBoxBounds(reader, size, boxInfo);
    }

    @Override
    public final String getType() {
        return type;
    }

    @Override
    public final void accept(BoxVisitor visitor) {
    }
}

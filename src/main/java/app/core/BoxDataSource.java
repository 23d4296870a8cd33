package app.core;

import java.nio.ByteBuffer;

/**
 * The bytes of an MP4 file, read from a current position.
 */
public class BoxDataSource {
    public final ByteBuffer buffer;

    public BoxDataSource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public long position() {
        return buffer.position();
    }

    public void seek(long position) {
        buffer.position((int) position);
    }
}

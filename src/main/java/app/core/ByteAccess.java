package app.core;

/**
 * Reads and writes single bytes of an array by index.
 */
public final class ByteAccess {
    public static byte getByte(byte[] bytes, long index) {
        return bytes[(int) index];
    }

    public static void putByte(byte[] bytes, long index, byte value) {
        bytes[(int) index] = value;
    }
}

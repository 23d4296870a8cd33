package app.core;

/**
 * Packs the bytes of an incomplete UTF-8 sequence into a state: the lead byte in bits 0-7, the
 * second byte in bits 8-15 and the third in bits 16-23; -1 when the bytes present are already
 * malformed.
 */
public final class Utf8Helper {
    public static int incompleteStateFor(int lead, int second) {
        return (lead > (byte) 0xF4 || second > (byte) 0xBF) ? -1 : lead ^ (second << 8);
    }

    public static int incompleteStateFor(int lead, int second, int third) {
        return (lead > (byte) 0xF4 || second > (byte) 0xBF || third > (byte) 0xBF)
                ? -1 : lead ^ (second << 8) ^ (third << 16);
    }
}

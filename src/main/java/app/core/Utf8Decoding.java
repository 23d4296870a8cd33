package app.core;

/**
 * Decodes one UTF-8 sequence into chars; a malformed sequence throws InvalidDataException.
 */
public final class Utf8Decoding {
    public static boolean isOneByte(byte b) {
        return b >= 0;
    }

    public static void handleTwoBytes(byte b1, byte b2, char[] out, int pos) {
        // 0xC0 and 0xC1 would be overlong encodings of ASCII.
        if (b1 < (byte) 0xC2 || isNotContinuation(b2)) {
            throw InvalidDataException.invalidUtf8();
        }
        out[pos] = (char) (((b1 & 0x1F) << 6) | (b2 & 0x3F));
    }

    public static void handleThreeBytes(byte b1, byte b2, byte b3, char[] out, int pos) {
        if (isNotContinuation(b2)
                // overlong encoding
                || (b1 == (byte) 0xE0 && b2 < (byte) 0xA0)
                // surrogate code point
                || (b1 == (byte) 0xED && b2 >= (byte) 0xA0)
                || isNotContinuation(b3)) {
            throw InvalidDataException.invalidUtf8();
        }
        out[pos] = (char) (((b1 & 0x0F) << 12) | ((b2 & 0x3F) << 6) | (b3 & 0x3F));
    }

    /** Writes the surrogate pair into pos and pos + 1. */
    public static void handleFourBytes(byte b1, byte b2, byte b3, byte b4, char[] out, int pos) {
        if (isNotContinuation(b2)
                // overlong or above U+10FFFF
                || (((b1 << 28) + (b2 + 0x70)) >> 30) != 0
                || isNotContinuation(b3)
                || isNotContinuation(b4)) {
            throw InvalidDataException.invalidUtf8();
        }
        int codePoint = ((b1 & 0x07) << 18) | ((b2 & 0x3F) << 12) | ((b3 & 0x3F) << 6) | (b4 & 0x3F);
        out[pos] = Character.highSurrogate(codePoint);
        out[pos + 1] = Character.lowSurrogate(codePoint);
    }

    private static boolean isNotContinuation(byte b) {
        return b > (byte) 0xBF;
    }
}

package app.core;

import android.os.Bundle;

import java.util.Arrays;

/**
 * Static checks and helpers.
 */
public final class Preconditions {
    /** Throws NullPointerException with the message when reference is null. */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /** The bundle stored under key, or a new empty one (the caller stores it). */
    public static Bundle getOrCreateBundle(Bundle bundle, String key) {
        Bundle child = bundle.getBundle(key);
        return child != null ? child : new Bundle();
    }

    /** Decodes a varint of up to 32 bits at position into intValue; returns the position after. */
    public static int decodeVarint32(byte[] data, int position, Registers registers) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (position >= data.length || shift >= 64) {
                throw InvalidDataException.parseFailure();
            }
            byte b = data[position++];
            if (shift < 32) {
                value |= (b & 0x7F) << shift;
            }
            if (b >= 0) {
                registers.intValue = value;
                return position;
            }
        }
    }

    /** Decodes a length-prefixed run of bytes into objectValue as a ByteBlock. */
    public static int decodeBytes(byte[] data, int position, Registers registers) {
        position = decodeVarint32(data, position, registers);
        int length = registers.intValue;
        if (length < 0 || length > data.length - position) {
            throw InvalidDataException.parseFailure();
        }
        registers.objectValue = new ByteBlock(Arrays.copyOfRange(data, position, position + length));
        return position + length;
    }

    /** Stores a length-delimited field whose tag was read into unknownFields; other fields are skipped. */
    public static int decodeUnknownField(int tag, byte[] data, int position, int limit, UnknownFieldSet unknownFields, Registers registers) {
        if ((tag & 7) != 2) {
            return skipField(tag, data, position, limit, registers);
        }
        position = decodeBytes(data, position, registers);
        unknownFields.storeField(tag, registers.objectValue);
        return position;
    }

    /** Skips the value of the field whose tag was read, a whole group for a start-group tag. */
    public static int skipField(int tag, byte[] data, int position, int limit, Registers registers) {
        switch (tag & 7) {
            case 0:
                position = decodeVarint32(data, position, registers);
                break;
            case 1:
                position += 8;
                break;
            case 2:
                position = decodeVarint32(data, position, registers) + registers.intValue;
                break;
            case 3:
                int endTag = (tag & ~7) | 4;
                while (true) {
                    if (position >= limit) {
                        throw InvalidDataException.parseFailure();
                    }
                    position = decodeVarint32(data, position, registers);
                    if (registers.intValue == endTag) {
                        break;
                    }
                    position = skipField(registers.intValue, data, position, limit, registers);
                }
                break;
            case 5:
                position += 4;
                break;
            default:
                throw InvalidDataException.parseFailure();
        }
        if (position < 0 || position > limit) {
            throw InvalidDataException.parseFailure();
        }
        return position;
    }
}

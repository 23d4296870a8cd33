/*
 * Validates, encodes and decodes UTF-8 over byte arrays, reading and writing every byte through
 * ByteAccess at long positions. partialIsValidUtf8 checks a range and returns 0 when it ends on a
 * whole character, -1 on malformed input, or a nonzero state holding the bytes of an unfinished
 * trailing sequence. Passing that state to the next call, for the following range, resumes the
 * check, so a stream can be validated in pieces. decodeTail builds that state for the main loop.
 * encodeUtf8 writes a CharSequence and returns the index after its last byte, and decodeUtf8 turns
 * a byte range back into a String.
 */
package app.core;

/**
 * Processor for array byte strings.
 *
 */
public final class ArrayUtf8Processor extends Utf8Processor
{
    /**
     * Called with the leading byte already consumed and 0, 1 or 2 bytes left after it; no caller
     * passes any other count. With none left, the leading byte alone becomes the state, unless it
     * is above 0xF4, which no valid sequence starts with. Otherwise Utf8Helper.incompleteStateFor
     * packs the one or two following bytes in with it.
     */
    public static int decodeTail(byte bytes[], int leading, long index,
        int remaining)
    {
        switch (remaining)
        {
        case 0:
            return leading > (byte) 0xF4 ? -1 : leading;
        case 1:
            return Utf8Helper.incompleteStateFor(leading,
                ByteAccess.getByte(bytes, index));
        case 2:
            return Utf8Helper.
                incompleteStateFor(leading,
                    ByteAccess.getByte(bytes, index),
                    ByteAccess.getByte(bytes, index + 1L));
        default:
            throw new AssertionError();
        }
    }

    @Override
    public final int partialIsValidUtf8(int state, byte bytes[], int index, int limit)
    {
        // OR-ing the three values gives a negative result exactly when any of them is negative.
        // This catches a negative index, a negative limit, or a limit past the array end. Here
        // limit is an exclusive end index, not a length.
        if ((index | limit | bytes.length - limit) < 0)
        {
            throw new ArrayIndexOutOfBoundsException(
                String.format("Array length=%d, index=%d, limit=%d",
                    bytes.length, index, limit));
        }

        long position = index;
        long end = limit;

        // Finish a sequence left incomplete by a previous call
        if (state != 0)
        {
            // With no new bytes, the incoming state is handed back unchanged, so an empty range
            // never loses a pending sequence.
            if (position >= end)
            {
                return state;
            }

            // The low byte of the state is the pending leading byte. Its range tells how many
            // continuation bytes the sequence still needs.
            byte leading = (byte) state;
            if (leading < (byte) 0xE0)
            {
                // In signed terms, leads 0x80 to 0xC1 fall below (byte) 0xC2 and fail; this
                // rejects bare continuation bytes and the overlong starts 0xC0 and 0xC1. A
                // continuation byte must be 0x80 to 0xBF, the most negative signed bytes, so
                // anything above (byte) 0xBF fails, for example ASCII 'A' (65).
                if (leading < (byte) 0xC2
                    || ByteAccess.getByte(bytes, position++) > (byte) 0xBF)
                {
                    return -1;
                }
            }
            else if (leading < (byte) 0xF0)
            {
                // The second byte sits inverted in bits 8 to 15 of the state. A zero after
                // inverting means only the leading byte was saved, so the second byte must come
                // from the new range.
                byte second = (byte) ~(state >> 8);
                if (second == 0)
                {
                    second = ByteAccess.getByte(bytes, position++);
                    // If the new range held only this one byte, the leading and second bytes are
                    // saved together as the state for the next call.
                    if (position >= end)
                    {
                        return Utf8Helper.incompleteStateFor(leading, second);
                    }
                }

                // After 0xE0 the second byte must be at least 0xA0, or the character would fit in
                // two bytes. After 0xED it must be below 0xA0, because 0xED 0xA0 and above encode
                // U+D800 to U+DFFF.
                if (second > (byte) 0xBF
                    // overlong encoding
                    || (leading == (byte) 0xE0 && second < (byte) 0xA0)
                    // surrogate code point
                    || (leading == (byte) 0xED && second >= (byte) 0xA0))
                {
                    return -1;
                }
                if (ByteAccess.getByte(bytes, position++) > (byte) 0xBF)
                {
                    return -1;
                }
            }
            else
            {
                byte second = (byte) ~(state >> 8);
                byte third = 0;
                if (second == 0)
                {
                    second = ByteAccess.getByte(bytes, position++);
                    if (position >= end)
                    {
                        return Utf8Helper.incompleteStateFor(leading, second);
                    }
                }
                else
                {
                    // A saved second byte may come with a third byte in bits 16 to 23, stored
                    // without inversion. A real third byte is a continuation byte and therefore
                    // nonzero, so zero means it is still to be read.
                    third = (byte) (state >> 16);
                }

                if (third == 0)
                {
                    third = ByteAccess.getByte(bytes, position++);
                    if (position >= end)
                    {
                        return Utf8Helper.
                            incompleteStateFor(leading, second, third);
                    }
                }

                // This is the same four-byte range test as in the main loop; a worked example is
                // given there.
                if (second > (byte) 0xBF
                    // overlong or above U+10FFFF
                    || (((leading << 28) + (second + 0x70)) >> 30) != 0
                    || third > (byte) 0xBF)
                {
                    return -1;
                }
                if (ByteAccess.getByte(bytes, position++) > (byte) 0xBF)
                {
                    return -1;
                }
            }
        }

        // remaining counts the bytes left after any resumed sequence. The main loop tracks
        // progress through this count instead of comparing position with end.
        int remaining = (int) (end - position);

        // Skip a leading run of ASCII bytes
        {
            // Only ranges of 16 bytes or more get this separate scan. Shorter ranges go straight
            // to the main loop, which also skips ASCII.
            int asciiCount = 0;
            if (remaining >= 16)
            {
                while (asciiCount < remaining
                    && ByteAccess.getByte(bytes, position + asciiCount) >= 0)
                {
                    ++asciiCount;
                }
                remaining -= asciiCount;
                position += asciiCount;
            }
        }
        while (true)
        {
            // The inner loop reads with position++ even for the byte that ends it, so position is already
            // past the leading byte afterwards. remaining counts down only for ASCII bytes.
            byte leading = 0;

            // Skip ASCII bytes
            while (remaining > 0
                && (leading = ByteAccess.getByte(bytes, position++)) >= 0)
            {
                --remaining;
            }
            // Reaching zero here means every byte was consumed and the range ended on a whole
            // character, so the result is 0.
            if (remaining == 0)
            {
                return 0;
            }
            // Accounts for the leading byte that the inner loop just read.
            --remaining;
            if (leading < (byte) 0xE0)
            {
                // two-byte sequence
                if (remaining == 0)
                {
                    // The two-byte lead has no continuation byte in range, so the lead itself
                    // becomes the state; it is negative and therefore nonzero. It is checked
                    // against 0xC2 only when the next call resumes.
                    return leading;
                }
                --remaining;
                if (leading < (byte) 0xC2
                    || ByteAccess.getByte(bytes, position++) > (byte) 0xBF)
                {
                    return -1;
                }
            }
            else if (leading < (byte) 0xF0)
            {
                // three-byte sequence
                if (remaining < 2)
                {
                    // Fewer than the two continuation bytes are available, so decodeTail saves
                    // what there is as the state.
                    return decodeTail(bytes, leading, position, remaining);
                }
                remaining -= 2;
                byte second = ByteAccess.getByte(bytes, position++);
                if (second > (byte) 0xBF
                    // overlong encoding
                    || (leading == (byte) 0xE0 && second < (byte) 0xA0)
                    // surrogate code point
                    || (leading == (byte) 0xED && second >= (byte) 0xA0)
                    || ByteAccess.getByte(bytes, position++) > (byte) 0xBF)
                {
                    return -1;
                }
            }
            else
            {
                // four-byte sequence
                if (remaining < 3)
                {
                    return decodeTail(bytes, leading, position, remaining);
                }
                remaining -= 3;
                byte second = ByteAccess.getByte(bytes, position++);
                // Example: for lead 0xF0 the shift leaves 0. A valid second byte of 0x90 to 0xBF
                // (signed -112 to -65) plus 0x70 gives 0 to 47, and shifting that right by 30
                // gives 0. Second byte 0x80 gives -16, which fails as overlong. For lead 0xF4 the
                // shift gives 0x40000000; second byte 0x90 makes the sum exactly 0x40000000, whose
                // shift is 1, so code points above U+10FFFF are rejected.
                if (second > (byte) 0xBF
                    // overlong or above U+10FFFF
                    || (((leading << 28) + (second + 0x70)) >> 30) != 0
                    || ByteAccess.getByte(bytes, position++) > (byte) 0xBF
                    || ByteAccess.getByte(bytes, position++) > (byte) 0xBF)
                {
                    return -1;
                }
            }
        }
    }

    /**
     * Here limit is the room in bytes starting at index, since end is index + limit. The result is
     * the absolute index one past the last byte written; for example, "héllo" written at index 10
     * returns 16.
     */
    @Override
    public final int encodeUtf8(CharSequence in, byte bytes[], int index, int limit)
    {
        long position = index;
        long end = position + limit;
        int charCount = in.length();
        // Each char needs at least one byte, so more chars than bytes of room can never fit. The
        // second test rejects room that would run past the array end.
        if (charCount > limit
            || bytes.length - limit < index)
        {
            throw new ArrayIndexOutOfBoundsException("Failed writing "
                + in.charAt(charCount - 1) + " at index " + (index + limit));
        }

        int charIndex = 0;

        // Fast path for leading ASCII characters
        char c;
        // This loop needs no room check: after the test above, the chars number at most limit, and
        // each ASCII char takes exactly one byte.
        while (charIndex < charCount && (c = in.charAt(charIndex)) < 0x80)
        {
            ByteAccess.putByte(bytes, position++, (byte) c);
            ++charIndex;
        }

        if (charIndex == charCount)
        {
            return (int) position;
        }

        while (charIndex < charCount)
        {
            c = in.charAt(charIndex);
            if (c < 0x80 && position < end)
            {
                ByteAccess.putByte(bytes, position++, (byte) c);
            }
            else if (c < 0x0800 && position <= end - 2L) // 11 bits, two bytes
            {
                // Example: 'é' (U+00E9) becomes 0xC0 | 3 = 0xC3, then 0x80 | 0x29 = 0xA9.
                ByteAccess.putByte(bytes, position++,
                    (byte) (0xC0 | (c >>> 6)));
                ByteAccess.putByte(bytes, position++,
                    (byte) (0x80 | (0x3F & c)));
            }
            else if ((c < Character.MIN_SURROGATE
                || Character.MAX_SURROGATE < c) && position <= end - 3L)
            {
                // three bytes for a character outside the surrogate range
                ByteAccess.putByte(bytes, position++,
                    (byte) (0xE0 | (c >>> 12)));
                // Example: '€' (U+20AC) is written as 0xE2, then 0x80 | 0x02 = 0x82 here, then
                // 0x80 | 0x2C = 0xAC.
                ByteAccess.putByte(bytes, position++,
                    (byte) (0x80 | (0x3F & (c >>> 6))));
                ByteAccess.putByte(bytes, position++,
                    (byte) (0x80 | (0x3F & c)));
            }
            else if (position <= end - 4L)
            {
                // a surrogate pair becomes four bytes
                if (charIndex + 1 != charCount)
                {
                    // Only surrogates reach this branch, because any other char with four bytes of
                    // room matches an earlier branch. The index moves onto the low half here. The
                    // charIndex++ before continue then moves past it, because continue skips the
                    // increment at the end of the loop.
                    char low = in.charAt(++charIndex);
                    if (Character.isSurrogatePair(c, low))
                    {
                        int codePoint = Character.
                            toCodePoint(c, low);
                        // Example: the pair U+D83D U+DE00 is code point U+1F600, written as 0xF0,
                        // 0x9F, 0x98, 0x80.
                        ByteAccess.putByte(bytes, position++,
                            (byte) (0xF0 | (codePoint >>> 18)));
                        ByteAccess.putByte(bytes, position++,
                            (byte) (0x80 | (0x3F & (codePoint >>> 12))));
                        ByteAccess.putByte(bytes, position++,
                            (byte) (0x80 | (0x3F & (codePoint >>> 6))));
                        ByteAccess.putByte(bytes, position++,
                            (byte) (0x80 | (0x3F & codePoint)));
                        charIndex++;
                        continue;
                    }
                }
                // A high surrogate at the end of the input, a high surrogate without a matching
                // low one, or a lone low surrogate ends here with MalformedInputException.
                throw new MalformedInputException(charIndex - 1, charCount);
            }
            else
            {
                // Out of room: an unpaired surrogate is reported first
                if (Character.MIN_SURROGATE <= c
                    && c <= Character.MAX_SURROGATE)
                {
                    // When room has run out, a surrogate with no valid partner is still reported
                    // as malformed rather than as overflow.
                    int lowIndex = charIndex + 1;
                    if (lowIndex == charCount
                        || !Character.
                        isSurrogatePair(c, in.charAt(lowIndex)))
                    {
                        throw new MalformedInputException(charIndex, charCount);
                    }
                }
                // Any other char that lacks room fails here, including one half of a valid pair.
                // Bytes already written stay in place.
                throw new ArrayIndexOutOfBoundsException("Failed writing " + c
                    + " at index " + position);
            }
            charIndex++;
        }
        return (int) position;
    }

    /**
     * Here limit is the number of bytes to decode from index. The bounds test uses the same OR
     * trick as partialIsValidUtf8, with the third term checking that index + limit stays within
     * the array.
     */
    @Override
    public final String decodeUtf8(byte bytes[], int index, int limit)
    {
        if ((index | limit | bytes.length - index - limit) < 0)
        {
            throw new ArrayIndexOutOfBoundsException(
                String.format("buffer length=%d, index=%d, size=%d",
                    bytes.length, index, limit));
        }
        int end =  index + limit;
        // Each byte yields at most one char; a four-byte sequence yields two chars from four
        // bytes. So limit chars always suffice, and the String takes only the first resultPos of
        // them.
        char[] result = new char[limit];
        int resultPos = 0;

        int position = index;
        // Leading bytes that isOneByte accepts are copied straight as chars until the first one it
        // rejects. The second loop then handles mixed content.
        while (position < end)
        {
            byte b = ByteAccess.getByte(bytes, position);
            if (!Utf8Decoding.isOneByte(b))
            {
                break;
            }
            position++;
            result[resultPos++] = (char) b;
        }

        while (position < end)
        {
            byte leading = ByteAccess.getByte(bytes, position++);
            if (Utf8Decoding.isOneByte(leading))
            {
                result[resultPos++] = (char) leading;
                // Copy the rest of this ASCII run
                while (position < end)
                {
                    byte b = ByteAccess.getByte(bytes, position);
                    if (!Utf8Decoding.isOneByte(b))
                    {
                        break;
                    }
                    position++;
                    result[resultPos++] = (char) b;
                }
            }
            else if (leading < (byte) 0xE0)
            {
                // 2-byte sequence
                if (position >= end)
                {
                    throw InvalidDataException.invalidUtf8();
                }
                // The lead and its continuation byte are handed to Utf8Decoding, which writes the
                // char into result at resultPos.
                Utf8Decoding.handleTwoBytes(leading, ByteAccess.getByte(bytes, position++), result, resultPos++);
            }
            else if (leading < (byte) 0xF0)
            {
                // 3-byte sequence
                if (position >= end - 1)
                {
                    // A three-byte lead needs two more bytes. With only one left, position equals
                    // end - 1 and the input is rejected instead of yielding a partial string.
                    throw InvalidDataException.invalidUtf8();
                }
                Utf8Decoding.handleThreeBytes(leading, ByteAccess.getByte(bytes, position++),
                    ByteAccess.getByte(bytes, position++), result, resultPos++);
            }
            else
            {
                // 4-byte sequence
                if (position >= end - 2)
                {
                    throw InvalidDataException.invalidUtf8();
                }
                Utf8Decoding.handleFourBytes(leading, ByteAccess.getByte(bytes, position++),
                    ByteAccess.getByte(bytes, position++), ByteAccess.getByte(bytes, position++), result, resultPos++);
                // a supplementary character takes two chars
                resultPos++;
            }
        }
        return new String(result, 0, resultPos);
    }
}

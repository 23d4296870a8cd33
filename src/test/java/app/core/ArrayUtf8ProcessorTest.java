/*
 * Tests an array-based UTF-8 helper. Incremental validation returns 0 for complete input, -1 for
 * malformed input, and another state when a sequence is cut at the chunk's end; that state is
 * passed into the next call. Encoding writes into a slice, and decoding reads one.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ArrayUtf8ProcessorTest {
    private final ArrayUtf8Processor utf8 = new ArrayUtf8Processor();

    @Test
    public void validationCarriesACutSequenceIntoTheNextChunk() {
        byte[] bytes = "a\u20ac\uD83D\uDE00".getBytes(StandardCharsets.UTF_8); // 61, E2 82 AC, F0 9F 98 80
        // The first chunk ends after E2 82 of the euro sign, so the state packs the pending bytes,
        // the first in the low 8 bits and the second shifted left by 8.
        int state = utf8.partialIsValidUtf8(0, bytes, 0, 3);
        assertEquals((byte) 0xE2 ^ ((byte) 0x82 << 8), state);
        // This chunk completes the euro sign and then starts the four-byte F0 9F, so a new nonzero
        // pending state results.
        state = utf8.partialIsValidUtf8(state, bytes, 3, 6);
        assertTrue(state != 0 && state != -1);
        assertEquals(0, utf8.partialIsValidUtf8(state, bytes, 6, bytes.length));
        // C0 80 is an overlong encoding and ED A0 80 encodes a surrogate code point; both are
        // rejected with -1.
        assertEquals(-1, utf8.partialIsValidUtf8(0, new byte[] {(byte) 0xC0, (byte) 0x80}, 0, 2));
        assertEquals(-1, utf8.partialIsValidUtf8(0, new byte[] {(byte) 0xED, (byte) 0xA0, (byte) 0x80}, 0, 3));
    }

    @Test
    public void encodesAndRejectsUnpairedSurrogatesAndLackOfRoom() {
        byte[] out = new byte[8];
        // é takes 2 bytes, € takes 3 and x takes 1, so 6 bytes are written from offset 2 and the
        // returned end index is 8.
        assertEquals(8, utf8.encodeUtf8("\u00e9\u20acx", out, 2, 6));
        assertEquals("\u00e9\u20acx", new String(out, 2, 6, StandardCharsets.UTF_8));
        try {
            utf8.encodeUtf8("a\uD83Db", new byte[8], 0, 8);
            fail();
        } catch (MalformedInputException expected) {
        }
        try {
            // Two euro signs need 6 bytes but only 4 are allowed, so the second one fails and the
            // message names the character and index 3.
            utf8.encodeUtf8("\u20ac\u20ac", new byte[8], 0, 4);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
            assertEquals("Failed writing \u20ac at index 3", expected.getMessage());
        }
    }

    @Test
    public void decodesAndRejectsACutSequence() {
        byte[] bytes = "\u00e9t\u00e9 \uD83D\uDE00".getBytes(StandardCharsets.UTF_8);
        assertEquals("\u00e9t\u00e9 \uD83D\uDE00", utf8.decodeUtf8(bytes, 0, bytes.length));
        try {
            // Dropping the last byte cuts the four-byte emoji, which makes decoding throw.
            utf8.decodeUtf8(bytes, 0, bytes.length - 1);
            fail();
        } catch (InvalidDataException expected) {
        }
    }
}

/*
 * Exercises three small media helpers. MappedFileDigestInput feeds digests from a region of a file
 * channel, and Scale stores its factors in thousandths and compares both axes. MovieBox.parseBox
 * records where a box starts and ends in a BoxDataSource.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

public class MediaPiecesTest {

    @Test
    public void digestInputReadsRelativeToItsRegion() throws Exception {
        byte[] content = new byte[200];
        for (int i = 0; i < content.length; i++) {
            // Each byte equals its index, so any slice shows which offsets were read.
            content[i] = (byte) i;
        }
        File file = File.createTempFile("region", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), content);
        try (FileChannel channel = new RandomAccessFile(file, "r").getChannel()) {
            MappedFileDigestInput input = new MappedFileDigestInput(channel, 100, 50);
            MessageDigest[] digests = {MessageDigest.getInstance("SHA-256"), MessageDigest.getInstance("MD5")};
            // Offsets are relative to the region that starts at 100, so 20 and 10 read absolute
            // bytes 120 to 129; size reports the region length, 50.
            input.updateDigests(digests, 20, 10);
            byte[] region = Arrays.copyOfRange(content, 120, 130);
            assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(region), digests[0].digest());
            assertArrayEquals(MessageDigest.getInstance("MD5").digest(region), digests[1].digest());
            assertEquals(50, input.size());
        }
    }

    @Test
    public void scaleRoundsPerMilleAndComparesBothAxes() {
        assertEquals(1250, new Scale(1.25f, 1f).scaleXPerMille);
        // 0.3333 times 1000 is 333.3, stored as 333; 1.25 gives 1250.
        assertEquals(333, new Scale(0.3333f, 1f).scaleXPerMille);
        assertEquals(Scale.IDENTITY, new Scale(1f, 1f));
        assertEquals(Scale.IDENTITY.hashCode(), new Scale(1f, 1f).hashCode());
        assertNotEquals(Scale.IDENTITY, new Scale(1f, 2f));
    }

    @Test
    public void movieBoxRecordsItsContentBounds() {
        BoxDataSource source = new BoxDataSource(ByteBuffer.allocate(100));
        source.seek(16);
        MovieBox box = new MovieBox();
        // From position 16 with a size of 40, the box spans 16 to 56, and the source is left at
        // its end.
        box.parseBox(source, ByteBuffer.allocate(8), 40, null);
        assertEquals("moov", box.getType());
        assertFalse(box.hasLargeSize);
        assertEquals(16, box.startPosition);
        assertEquals(56, box.endPosition);
        assertEquals(56, source.position());
        // From position 56, a 16-byte header buffer with a size of 4 sets hasLargeSize.
        box.parseBox(source, ByteBuffer.allocate(16), 4, null);
        assertTrue(box.hasLargeSize);
    }
}

/*
 * Checks that GzipUtils.compress output decompresses to the same bytes, and that decompress
 * returns null instead of throwing for input that is not gzip, that is cut short, or that is null.
 */
package app.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

public class GzipUtilsTest {

    @Test
    public void compressedDataInflatesBackToTheSameBytes() {
        // 500 repeats of a 16-byte phrase give 8000 bytes that compress well.
        byte[] data = "gzip round trip ".repeat(500).getBytes(StandardCharsets.UTF_8);
        byte[] packed = GzipUtils.compress(data);
        // 0x1f is the first byte of the gzip magic number; masking with 0xff compares the byte as
        // unsigned.
        assertEquals(0x1f, packed[0] & 0xff);
        assertArrayEquals(data, GzipUtils.decompress(packed));
    }

    @Test
    public void corruptOrCutInputGivesNull() {
        assertNull(GzipUtils.decompress("not gzip".getBytes(StandardCharsets.UTF_8)));
        byte[] data = new byte[100000];
        // Seed 1 makes the data repeatable, and random bytes barely compress, so cutting the
        // packed stream in half cuts into the deflated data itself.
        new java.util.Random(1).nextBytes(data);
        byte[] packed = GzipUtils.compress(data);
        assertNull(GzipUtils.decompress(Arrays.copyOf(packed, packed.length / 2)));
        assertNull(GzipUtils.decompress(null));
    }
}

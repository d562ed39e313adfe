/*
 * Builds UIF test data in memory: a 16-byte header, then three bytes per pixel row by row. It also
 * gives a deterministic 256 by 256 RGB pattern and a helper that saves bytes to a file.
 */
package edu.ucla.loni.ccb.shapeio.uif.plugin.image;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Makes UIF files for the tests, in the layout that UIFHeaderReader states.
 */
public final class UifFixtures {

    /**
     * Only static helpers; never instantiated.
     */
    private UifFixtures() {
    }

    /** The 16 header bytes: magic, type code, width, height. */
    public static byte[] header(int typeCode, int width, int height) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // DataOutputStream writes ints big-endian, and writeBytes keeps one byte per char, so the
        // header is 4 + 4 + 4 + 4 = 16 bytes.
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("UIF1");
        out.writeInt(typeCode);
        out.writeInt(width);
        out.writeInt(height);
        return bytes.toByteArray();
    }

    /** An RGB UIF whose pixels, row by row, are the 0xRRGGBB values of rgb. */
    public static byte[] rgbUif(int width, int height, int[] rgb) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(header(UIF_TYPES.RGB.getCode(), width, height));
        for (int p : rgb) {
            // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so these shifts write
            // red, green and blue without masking.
            bytes.write(p >> 16);
            bytes.write(p >> 8);
            bytes.write(p);
        }
        return bytes.toByteArray();
    }

    /** A 256 by 256 pattern: pixel (x, y) is R = x, G = y, B = (x + 3y + seed) mod 256. */
    public static int[] pattern(int seed) {
        int[] rgb = new int[256 * 256];
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) {
                // x and y already fit in a byte; the mask wraps blue. For example, x = 200, y =
                // 30, seed 100 gives 390, which wraps to 134.
                rgb[y * 256 + x] = (x << 16) | (y << 8) | ((x + 3 * y + seed) & 0xff);
            }
        }
        return rgb;
    }

    /** Writes the bytes to the file and returns it. */
    public static File write(File file, byte[] bytes) throws IOException {
        Files.write(file.toPath(), bytes);
        return file;
    }
}

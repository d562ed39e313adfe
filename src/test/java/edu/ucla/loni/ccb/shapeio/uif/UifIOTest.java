/*
 * Tests UifIO decoding RGB UIF images into point coordinates. Each pixel's channels give x, y and
 * z as the channel value minus 128, plus the matching channel of an optional fraction image
 * divided by 255. The reader drops some pixels and makes one polyline per image row. Both images
 * come from the deterministic UifFixtures pattern.
 */
package edu.ucla.loni.ccb.shapeio.uif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.PolylineEdgeSet;
import edu.ucla.loni.ccb.shapeio.FileTypes;
import edu.ucla.loni.ccb.shapeio.uif.plugin.image.UifFixtures;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UifIOTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** (I - 128) + F / 255 per channel of the pixel at (x, y); F is 0 without a fraction image. */
    private static float[] expected(int[] integer, int[] fraction, int x, int y) {
        // Channel d sits at bit shift 16 - 8d: red for x, green for y, blue for z. For example, an
        // integer red of 130 with a fraction red of 51 gives 2 + 0.2 = 2.2.
        float[] c = new float[3];
        for (int d = 0; d < 3; d++) {
            int shift = 16 - 8 * d;
            c[d] = ((integer[y * 256 + x] >> shift) & 0xff) - 128
                    + (fraction == null ? 0 : ((fraction[y * 256 + x] >> shift) & 0xff) / 255f);
        }
        return c;
    }

    @Test
    public void decodesCoordinatesAndOnePolylinePerRowWithAndWithoutFraction() throws Exception {
        int[] integer = UifFixtures.pattern(0);
        int[] fraction = UifFixtures.pattern(100);
        for (int i = 0; i < fraction.length; i++) {
            // The XOR flips fixed bits in each channel, so a reader that mixed up the two images
            // would fail.
            fraction[i] ^= 0xa5c3ff; // make the channels differ from the integer image
        }
        File i = UifFixtures.write(folder.newFile("i.uif"), UifFixtures.rgbUif(256, 256, integer));
        File f = UifFixtures.write(folder.newFile("f.uif"), UifFixtures.rgbUif(256, 256, fraction));

        for (int[] frac : new int[][] { fraction, null }) {
            Shape shape = frac == null ? UifIO.read(i) : UifIO.read(i, f);

            assertEquals(FileTypes.LONI_RGB_UIF, shape.getId());
            IPointSet v = shape.getVertices();
            // 65152 is 65536 - 384 kept pixels.
            assertEquals(65152, v.size());
            PolylineEdgeSet edges = (PolylineEdgeSet) shape.getEdges();
            assertEquals(256, edges.numPolylines());
            // row 0 keeps x = 1..127, rows 1..127 keep all 256 points
            assertEquals(0, edges.getStartOfPolyline(0));
            // Row 0 keeps x = 1..127, 127 points at vertex indices 0..126.
            assertEquals(126, edges.getEndOfPolyline(0));
            // Row 3 starts after row 0's 127 points and two full rows: 127 + 512 = 639.
            assertEquals(127 + 2 * 256, edges.getStartOfPolyline(3));
            assertArrayEquals(expected(integer, frac, 1, 0), v.getPoint(0), 1e-5f);
            assertArrayEquals(expected(integer, frac, 5, 3), v.getPoint(127 + 2 * 256 + 5), 1e-5f);
            // The last vertex, 65151, is pixel (255, 255).
            assertArrayEquals(expected(integer, frac, 255, 255), v.getPoint(65151), 1e-5f);
        }
    }
}

/*
 * Drives ImageJAdapter with small TIFF stacks written through ImageJ into a temporary folder. It
 * checks that axial, coronal and sagittal samples become grids of quad faces, with an "Intensity"
 * value at each vertex. It checks that a sample survives a UCF write and read. It checks that the
 * plug-in constructor loads through a reflected loader, both one returning an ImageProcessor and
 * UVL_Reader reading a UVL list of UIF slices. writeStack and value together are the oracle. Each
 * pixel's value encodes its own coordinates, so checkSample can recompute it from the vertex
 * position.
 */
package edu.ucla.loni.ccb.shape.imagej.loni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shapeio.ucf.UcfIO;
import edu.ucla.loni.ccb.shapeio.uif.plugin.image.UifFixtures;

import ij.ImagePlus;
import ij.ImageStack;
import ij.io.FileSaver;
import ij.process.ByteProcessor;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageJAdapterTest {

    /**
     * The three sizes differ, so a swapped axis changes the vertex and face counts.
     */
    private static final int W = 4, H = 3, D = 2;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The pixel value the test stores at (x, y, z); 32-bit values get a fraction and a sign. */
    private static float value(int x, int y, int z, boolean isFloat) {
        // Each pixel's value encodes its position. For example, (3,2,1) gives 123, which fits in 8
        // bits since the largest is 123. For 32-bit stacks it becomes -123.25.
        float v = 100 * z + 10 * y + x;
        return isFloat ? -v - 0.25f : v;
    }

    /** Writes a W x H x D TIFF stack (8-bit or 32-bit) and returns its directory (with separator). */
    private String writeStack(String name, boolean isFloat) {
        ImageStack stack = new ImageStack(W, H);
        for (int z = 0; z < D; z++) {
            ImageProcessor ip = isFloat ? new FloatProcessor(W, H) : new ByteProcessor(W, H);
            for (int y = 0; y < H; y++) {
                for (int x = 0; x < W; x++) {
                    ip.putPixelValue(x, y, value(x, y, z, isFloat));
                }
            }
            stack.addSlice("s" + z, ip);
        }
        // The separator is appended because the adapter takes the directory and the file name
        // apart, and the plug-in below joins them with plain concatenation.
        String dir = folder.getRoot().getPath() + File.separator;
        // saveAsTiffStack returns false on failure. Asserting on it stops a test reading a file
        // that was never written.
        assertTrue(new FileSaver(new ImagePlus(name, stack)).saveAsTiffStack(dir + name));
        return dir;
    }

    /** Checks the vertex and face counts, that faces join grid neighbours, and the intensities. */
    private static void checkSample(Shape shape, int vertices, int faces, boolean isFloat) {
        float[][] p = shape.getVertices().getPoints();
        assertEquals(vertices, p[0].length);
        CGALFaceSet faceSet = (CGALFaceSet) shape.getFaces();
        assertEquals(faces, faceSet.size());
        for (int f = 0; f < faces; f++) {
            int[] v = faceSet.getVertexIndices(f);
            Set<Integer> distinct = new HashSet<Integer>();
            for (int k = 0; k < 4; k++) {
                distinct.add(v[k]);
                // Consecutive corners must differ by one unit along exactly one axis (L1 distance
                // 1). That proves each face joins grid neighbours.
                int a = v[k], b = v[(k + 1) % 4];
                float step = Math.abs(p[0][a] - p[0][b]) + Math.abs(p[1][a] - p[1][b])
                        + Math.abs(p[2][a] - p[2][b]);
                assertEquals("face " + f, 1f, step, 0f);
            }
            // Four distinct indices rule out a degenerate quad that repeats a corner.
            assertEquals(4, distinct.size());
        }
        FloatArrayAttribute intensity = (FloatArrayAttribute) shape.getVertices().getAttributeSet()
                .getAttribute("Intensity");
        for (int i = 0; i < vertices; i++) {
            // Vertex coordinates are whole pixel positions. Casting them back gives the exact
            // value that was stored there.
            assertEquals(value((int) p[0][i], (int) p[1][i], (int) p[2][i], isFloat),
                    intensity.getFloat(i), 0f);
        }
    }

    @Test
    public void samplesOfTiffStackAreQuadGridsWithPixelIntensities() {
        for (boolean isFloat : new boolean[] {false, true}) {
            String name = isFloat ? "f32.tif" : "u8.tif";
            ImageJAdapter adapter = new ImageJAdapter(writeStack(name, isFloat), name);
            assertEquals(D, adapter.getDepth());
            // The expected counts are 12 vertices and 6 quads axially, 8 and 3 coronally, and 6
            // and 2 sagittally.
            checkSample(adapter.sample(ImageJAdapter.AXIAL_VIEW, 1), W * H, (W - 1) * (H - 1), isFloat);
            checkSample(adapter.sample(ImageJAdapter.CORONAL_VIEW, 2), W * D, (W - 1) * (D - 1), isFloat);
            checkSample(adapter.sample(ImageJAdapter.SAGITTAL_VIEW, 3), H * D, (H - 1) * (D - 1), isFloat);
        }
    }

    @Test
    public void sampleWrittenAsUcfReadsBack() throws Exception {
        String dir = writeStack("u8.tif", false);
        Shape sample = new ImageJAdapter(dir, "u8.tif").sample(ImageJAdapter.SAGITTAL_VIEW, 2);
        File ucf = folder.newFile("sample.ucf");
        // Only the attribute named here is written, which is why just Intensity is compared
        // afterwards.
        UcfIO.write(sample, ucf, new String[] {"Intensity"});

        Shape back = UcfIO.read(ucf.getPath());
        // For float[][], this overload compares the arrays element by element and needs exact
        // equality.
        assertArrayEquals(sample.getVertices().getPoints(), back.getVertices().getPoints());
        // "levelNumbers" lives on the shape's own attribute set, not on the vertices.
        assertArrayEquals(floats(sample.getAttributeSet().getAttribute("levelNumbers")),
                floats(back.getAttributeSet().getAttribute("levelNumbers")), 0f);
        assertArrayEquals(floats(sample.getVertices().getAttributeSet().getAttribute("Intensity")),
                floats(back.getVertices().getAttributeSet().getAttribute("Intensity")), 0f);
    }

    private static float[] floats(Object attribute) {
        FloatArrayAttribute a = (FloatArrayAttribute) attribute;
        // The values are copied into a plain array through getFloat so that assertArrayEquals can
        // compare them.
        float[] values = new float[(int) a.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = a.getFloat(i);
        }
        return values;
    }

    /** A plug-in whose loader returns an ImageProcessor (found by the constructor's reflection). */
    public static class ProcessorPlugin {
        /**
         * The class is public and static so the adapter can create it by name. Its loader returns
         * one 2-D processor, so the stack has depth 1.
         */
        public ImageProcessor load(String dir, String name) {
            return new ImagePlus(dir + name).getProcessor();
        }
    }

    @Test
    public void pluginConstructorLoadsThroughThePluginsLoader() throws Exception {
        String dir = writeStack("u8.tif", false);
        ImageJAdapter adapter = new ImageJAdapter(dir, "u8.tif", folder.getRoot().getPath(),
                ProcessorPlugin.class.getName());
        assertEquals(W, adapter.getWidth());
        assertEquals(H, adapter.getHeight());
        assertEquals(1, adapter.getDepth());

        // UVL_Reader.load(String, String) gives an ImagePlus
        for (int s = 0; s < 3; s++) {
            // Three 256 x 256 RGB slices of all-zero pixels, written as UIF files next to the
            // TIFF.
            UifFixtures.write(new File(dir, "s" + s + ".uif"), UifFixtures.rgbUif(256, 256, new int[256 * 256]));
        }
        // The UVL text gives the width, the height, the number of files, and each slice file with
        // its index.
        Files.write(new File(dir, "v.uvl").toPath(),
                "<width=>\n256\n<height=>\n256\n<files=>\n3\ns0.uif 0\ns1.uif 1\ns2.uif 2\n".getBytes("UTF-8"));
        adapter = new ImageJAdapter(dir, "v.uvl", folder.getRoot().getPath(), "UVL_Reader");
        assertEquals(3, adapter.getDepth());
        // An axial sample of one 256 x 256 slice has one vertex per pixel.
        assertEquals(256 * 256, adapter.sample(ImageJAdapter.AXIAL_VIEW, 2).getVertices().getPoints()[0].length);
    }
}

/*
 * Checks the MINC shape plugins: binary polygon writing and reading, ASCII polygon reading and
 * ASCII line reading. _pyramid builds a five-vertex mesh with vertex normals, and _writeBinary
 * stores it through MincBinaryShapeWriter. It is then read back through ShapeIO.readSPI or a
 * reader created by its SPI. Hand-written ASCII files cover per-vertex and per-polygon colours,
 * the error message for an index that is out of range, and polylines that revisit a point. Readers
 * need their input set before getShape or getIrregularFaceSetShape is called.
 */
package edu.ucla.loni.ccb.shapeio.minc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.attribute.FloatAttribute;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IContourEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.util.ShapeComparator;
import edu.ucla.loni.ccb.shapeio.ShapeIO;
import edu.ucla.loni.ccb.shapeio.minc.plugin.MincAsciiLineShapeReader;
import edu.ucla.loni.ccb.shapeio.minc.plugin.MincAsciiLineShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.minc.plugin.MincAsciiPolygonShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.minc.plugin.MincBinaryPolygonShapeReader;
import edu.ucla.loni.ccb.shapeio.minc.plugin.MincBinaryPolygonShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.minc.plugin.MincBinaryShapeWriter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.stream.FileImageInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MincShapeTest {

    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    private File _file(String name, String text) throws IOException {
        File file = _folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        return file;
    }

    /** A square pyramid: one quad and four triangles. */
    private static Shape _pyramid() {
        // Points are one row per coordinate. The base is the unit square at z = 0 and the apex is
        // (0.5, 0.5, 1).
        IrregularPointSet points = new IrregularPointSet(new float[][] {
            {0f, 1f, 1f, 0f, 0.5f}, {0f, 0f, 1f, 1f, 0.5f}, {0f, 0f, 0f, 0f, 1f}});
        // One quad and four triangles make 4 + 12 = 16 indices, the figure used in the file-length
        // check.
        CGALFaceSet faces = new CGALFaceSet(points, new int[][] {
            {0, 3, 2, 1}, {0, 1, 4}, {1, 2, 4}, {2, 3, 4}, {3, 0, 4}});
        Shape shape = new ShapeImpl();
        shape.setVertices(points);
        shape.setEdges(faces.getEdges());
        shape.setFaces(faces);
        // The normals need not be unit length. The binary round trip compares them with zero
        // tolerance.
        shape.getVertices().getAttributeSet().addAttribute(new FloatTupleArrayAttribute("VertexNormals",
            new float[][] {{-1f, -1f, 0f}, {1f, -1f, 0f}, {1f, 1f, 0f}, {-1f, 1f, 0f}, {0f, 0f, 1f}}));
        return shape;
    }

    private File _writeBinary(Shape shape, String name) throws IOException {
        File file = new File(_folder.getRoot(), name);
        MincBinaryShapeWriter writer = new MincBinaryShapeWriter(null);
        writer.setOutput(file);
        writer.write(shape);
        return file;
    }

    private static void _assertAttribute(float[][] expected, Shape shape, String id, float delta) {
        // The attribute value is cast to float[][], so it must be a tuple-array attribute.
        float[][] actual = (float[][]) shape.getVertices().getAttributeSet().getAttribute(id).get();
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], actual[i], delta);
        }
    }

    /** MincBinaryShapeWriter output read back by both reader methods, normals and colours kept. */
    @Test
    public void binaryWriteThenRead() throws Exception {
        Shape shape = _pyramid();
        // Each colour is RGBA, and some have alphas of 0.5 and 0, so alpha must survive too.
        float[][] colors = {{1f, 0f, 0f, 1f}, {0f, 1f, 0f, 1f}, {0f, 0f, 1f, 0.5f}, {0.2f, 0.4f, 0.6f, 1f}, {1f, 1f, 1f, 0f}};
        shape.getVertices().getAttributeSet().addAttribute(new FloatTupleArrayAttribute("VertexColors", colors));
        shape.getAttributeSet().addAttribute(new FloatAttribute("opacity", 0.75f));
        File file = _writeBinary(shape, "pyramid.obj");

        // With no call to getIrregularFaceSetShape, the reader returns CGAL faces, as the next
        // check shows.
        Shape read = ShapeIO.readSPI(file, new MincBinaryPolygonShapeReaderSpi(), null);
        assertTrue(read.getFaces() instanceof CGALFaceSet);
        ShapeComparator.areEqual(shape, read);
        _assertAttribute((float[][]) shape.getVertices().getAttributeSet().getAttribute("VertexNormals").get(), read, "VertexNormals", 0f);
        // The tolerance is one step of 1/255, because colours are stored as bytes.
        _assertAttribute(colors, read, "VertexColors", 1f / 255f);
        assertEquals(0.75f, (Float) read.getAttributeSet().getAttribute("opacity").get(), 0f);
        // The shape sets no specularity exponent, yet 60 comes back, so that value is what the
        // written file carries.
        assertEquals(60f, (Float) read.getAttributeSet().getAttribute("specularityExponent").get(), 0f);

        // getIrregularFaceSetShape called first gets its input.
        MincBinaryPolygonShapeReader reader = (MincBinaryPolygonShapeReader) new MincBinaryPolygonShapeReaderSpi().createReaderInstance();
        // The input is set before the first call, and getIrregularFaceSetShape must use it without
        // a prior getShape.
        reader.setInput(file);
        Shape irregular = reader.getIrregularFaceSetShape();
        assertTrue(irregular.getFaces() instanceof IrregularFaceSet);
        ShapeComparator.areEqual(shape, irregular);
        _assertAttribute(colors, irregular, "VertexColors", 1f / 255f);
    }

    /** Without colours the one default colour takes 4 bytes, as per-vertex colours do. */
    @Test
    public void binaryDefaultColourIsFourBytes() throws Exception {
        File file = _writeBinary(_pyramid(), "grey.obj");
        // "p", 5 floats, count, 5 points, 5 normals, items, flag, RGBA bytes, 5 ends, 16 indices
        assertEquals(1 + 20 + 4 + 60 + 60 + 4 + 4 + 4 + 20 + 64, file.length());
        Shape read = ShapeIO.readSPI(file, new MincBinaryPolygonShapeReaderSpi(), null);
        // Vertex 4 gets the written default grey, 128/255 in each channel, with full alpha.
        assertArrayEquals(new float[] {128 / 255f, 128 / 255f, 128 / 255f, 1f},
            ((FloatTupleArrayAttribute) read.getVertices().getAttributeSet().getAttribute("VertexColors")).getFloat(4), 0f);
    }

    /** An MNI ASCII polygon object read into a mesh of the right vertex and face counts. */
    @Test
    public void asciiPolygonsRead() throws Exception {
        // The header ends with a specular exponent of 10 and a point count of 4. Colour flag 0
        // gives one colour (1, 0.5, 0.25, 1) for all vertices. The end indices 3 and 6 split the
        // six indices into two triangles.
        Shape read = ShapeIO.readSPI(_file("tri.obj", "P 0.3 0.3 0.4 10 1 4\n"
            + " 0 0 0\n 1 0 0\n 0 1 0\n 0 0 1\n\n"
            + " 0 0 1\n 0 0 1\n 0 0 1\n 1 0 0\n\n"
            + " 2\n 0 1 0.5 0.25 1\n\n 3 6\n\n 0 1 2 1 3 2\n"), new MincAsciiPolygonShapeReaderSpi(), null);
        assertEquals(4, read.getVertices().size());
        assertEquals(2, read.getFaces().size());
        assertArrayEquals(new int[] {1, 3, 2}, read.getFaces().getVertexIndices(1));
        assertArrayEquals(new float[] {1f, 0.5f, 0.25f, 1f},
            ((FloatTupleArrayAttribute) read.getVertices().getAttributeSet().getAttribute("VertexColors")).getFloat(3), 0f);
        assertEquals(10f, (Float) read.getAttributeSet().getAttribute("specularityExponent").get(), 0f);

        // Colour flag 1: one colour per polygon, kept on the faces instead of the vertices.
        read = ShapeIO.readSPI(_file("faces.obj", "P 0.3 0.3 0.4 10 1 4\n0 0 0 1 0 0 0 1 0 0 0 1\n"
            + "0 0 1 0 0 1 0 0 1 1 0 0\n2\n1 1 0 0 1 0 0 1 1\n3 6\n0 1 2 1 3 2\n"), new MincAsciiPolygonShapeReaderSpi(), null);
        // There are two items with flag 1 and two colours. Face 1 takes the second colour, (0, 0,
        // 1, 1).
        assertFalse(read.getVertices().getAttributeSet().hasAttribute("VertexColors"));
        assertArrayEquals(new float[] {0f, 0f, 1f, 1f},
            ((FloatTupleArrayAttribute) read.getFaces().getAttributeSet().getAttribute("FaceColors")).getFloat(1), 0f);
    }

    /** A point index out of range is named. */
    @Test
    public void asciiPolygonIndexOutOfRange() throws Exception {
        try {
            // There are three points, and the one polygon lists index 3, one past the last valid
            // index 2.
            ShapeIO.readSPI(_file("bad.obj", "P 0.3 0.3 0.4 10 1 3\n 0 0 0 1 0 0 0 1 0\n 0 0 1 0 0 1 0 0 1\n"
                + " 1\n 0 1 1 1 1\n 3\n 0 1 3\n"), new MincAsciiPolygonShapeReaderSpi(), null);
            fail("accepted point index 3");
        } catch (IOException e) {
            assertEquals("MINC point index 3 is not one of the 3 points", e.getMessage());
        }
    }

    /** An MNI "L" object with three polylines read as OBJ_Reader reads it. */
    @Test
    public void asciiLinesRead() throws Exception {
        // "L 1 9" gives 9 points split by the end indices 3, 7 and 10 into lines of 3, 4 and 3
        // indices. Flag 1 gives one colour per line.
        File file = _file("lines.obj", "L 1 9\n"
            + "0 0 0 1 0 0 2 0 0\n0 1 0 1 1 0 2 1 0 3 1 0\n0 2 0 1 2 0\n"
            + "3\n1 1 0 0 1 0 1 0 1 0 0 1 1\n3 7 10\n"
            + "0 1 2 3 4 5 6 7 8 7\n");
        MincAsciiLineShapeReader reader = (MincAsciiLineShapeReader) new MincAsciiLineShapeReaderSpi().createReaderInstance();
        FileImageInputStream in = new FileImageInputStream(file);
        reader.setInput(in, false);
        Shape shape = reader.getShape();
        // The stream is closed only after getShape, because the reader reads from it during that
        // call.
        in.close();

        IContourEdgeSet contours = (IContourEdgeSet) shape.getEdges();
        assertEquals(3, contours.numContours());
        assertArrayEquals(new int[] {0, 1, 2}, contours.getContourVertexIndices(0));
        assertArrayEquals(new int[] {3, 4, 5, 6}, contours.getContourVertexIndices(1));
        // The third line returns to its start point, which is copied to keep the line contiguous.
        assertArrayEquals(new int[] {7, 8, 9}, contours.getContourVertexIndices(2));
        assertArrayEquals(new float[] {0f, 2f, 0f}, shape.getVertices().getPoint(9), 0f);
        // Vertex 5 is on the second line, so it carries that line's colour, (0, 1, 0, 1).
        assertArrayEquals(new float[] {0f, 1f, 0f, 1f},
            ((FloatTupleArrayAttribute) shape.getVertices().getAttributeSet().getAttribute("VertexColors")).getFloat(5), 0f);
    }
}

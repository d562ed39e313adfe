/*
 * Tests PlyIO on meshes that must come back exactly as written. A four-vertex, four-triangle
 * tetrahedron carries per-vertex normals and a "thickness" value; it is written as ASCII and as
 * binary, read back, and compared with the constant arrays at zero tolerance. Two more files are
 * built by hand. One is a little-endian binary file and the other an ASCII file, and both check
 * that uchar colours are decoded unsigned into a four-component "VertexColors" attribute. A last
 * case checks that a face index beyond the last vertex is an IOException with an exact message.
 * Every file lives in a TemporaryFolder, so the tests share no files.
 */
package edu.ucla.loni.ccb.shapeio.ply;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlyIOTest
{
    /**
     * JUnit makes a new directory before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Laid out by dimension: row d holds coordinate d of every vertex, so vertex 3 is (0.25, 0.5,
     * 1).
     */
    private static final float[][] COORDS = { {0f, 1f, 0f, 0.25f}, {0f, 0f, 1f, 0.5f}, {0f, 0f, 0f, 1f} };
    /**
     * One triangle per row, indexing the four columns of COORDS, so every index lies in 0..3.
     */
    private static final int[][] FACES = { {0, 2, 1}, {0, 1, 3}, {1, 2, 3}, {0, 3, 2} };
    /**
     * Unlike COORDS, one row per vertex; the last normal has length 1 because 0.36 + 0.64 = 1.
     */
    private static final float[][] NORMALS = { {0f, 0f, -1f}, {0f, -1f, 0f}, {1f, 0f, 0f}, {-0.6f, 0f, 0.8f} };

    /**
     * A fresh shape is built for each write, so the ASCII and binary round trips never share a
     * shape object.
     */
    private static Shape tetrahedron()
    {
        IrregularPointSet points = new IrregularPointSet(COORDS);
        // The attributes go on the point set, not on the shape, so the writers must emit
        // per-vertex properties for them.
        points.getAttributeSet().addAttribute(new FloatTupleArrayAttribute("VertexNormals", NORMALS));
        points.getAttributeSet().addAttribute(new FloatArrayAttribute("thickness", new float[] {1f, 2f, 3f, 4.5f}));
        ShapeImpl shape = new ShapeImpl();
        shape.setVertices(points);
        shape.setFaces(new CGALFaceSet(points, FACES));
        return shape;
    }

    /**
     * A delta of 0 means every coordinate, normal and thickness must survive the file bit for bit,
     * including -0.6 through the ASCII text.
     */
    private static void assertTetrahedron(Shape shape)
    {
        assertEquals(4, shape.getVertices().size());
        for (int d = 0; d < 3; d++)
            assertArrayEquals(COORDS[d], shape.getVertices().getPoints()[d], 0f);
        assertEquals(4, shape.getFaces().size());
        for (int f = 0; f < FACES.length; f++)
            assertArrayEquals(FACES[f], shape.getFaces().getVertexIndices(f));
        // The cast requires the reader to restore "VertexNormals" as a FloatTupleArrayAttribute;
        // any other type fails with ClassCastException.
        float[][] normals = ((FloatTupleArrayAttribute) shape.getVertices().getAttributeSet()
                .getAttribute("VertexNormals")).get();
        for (int i = 0; i < NORMALS.length; i++)
            assertArrayEquals(NORMALS[i], normals[i], 0f);
        assertArrayEquals(new float[] {1f, 2f, 3f, 4.5f}, ((FloatArrayAttribute) shape.getVertices()
                .getAttributeSet().getAttribute("thickness")).get(), 0f);
    }

    /** ASCII and binary write + read round trips of a mesh with vertex normals. */
    @Test
    public void roundTripsAsciiAndBinary() throws IOException
    {
        String ascii = new File(tmp.getRoot(), "a.ply").getPath();
        PlyIO.write(tetrahedron(), ascii);
        // The ASCII output must start with the bare magic line "ply".
        assertEquals("ply", Files.readAllLines(new File(ascii).toPath()).get(0));
        assertTetrahedron(PlyIO.readAsciiMesh(ascii));

        String binary = new File(tmp.getRoot(), "b.ply").getPath();
        PlyIO.writeBinary(tetrahedron(), binary);
        assertTetrahedron(PlyIO.readBinaryMesh(binary));
    }

    /** A little-endian binary PLY written byte by byte. */
    @Test
    public void readsLittleEndianBinary() throws IOException
    {
        // Declares three vertices, each three floats plus three uchar colours, then one face whose
        // index list has a uchar count followed by int indices.
        String header = "ply\nformat binary_little_endian 1.0\ncomment by hand\n"
                + "element vertex 3\nproperty float x\nproperty float y\nproperty float z\n"
                + "property uchar red\nproperty uchar green\nproperty uchar blue\n"
                + "element face 1\nproperty list uchar int vertex_indices\nend_header\n";
        // Each vertex takes 3 * 4 + 3 = 15 bytes and the face takes 1 + 3 * 4 = 13, so 58 bytes in
        // all; little-endian order matches the format line.
        ByteBuffer data = ByteBuffer.allocate(3 * 15 + 13).order(ByteOrder.LITTLE_ENDIAN);
        float[][] xyz = { {1.5f, -2f, 3f}, {4f, 5f, -6.25f}, {7f, 8f, 9f} };
        for (float[] p : xyz)
            data.putFloat(p[0]).putFloat(p[1]).putFloat(p[2]).put((byte) 200).put((byte) 255).put((byte) 0);
        data.put((byte) 3).putInt(0).putInt(1).putInt(2);
        File file = tmp.newFile("le.ply");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write(header.getBytes(StandardCharsets.US_ASCII));
            out.write(data.array());
        }
        Shape shape = PlyIO.readBinaryMesh(file);
        // Row 0 of getPoints() holds x of every vertex: 1.5, 4 and 7.
        assertArrayEquals(new float[] {1.5f, 4f, 7f}, shape.getVertices().getPoints()[0], 0f);
        // Row 2 holds z, so indices 1 and 2 are the z of the second and third vertices.
        assertArrayEquals(new float[] {-6.25f, 9f}, new float[] {shape.getVertices().getPoints()[2][1],
                shape.getVertices().getPoints()[2][2]}, 0f);
        assertArrayEquals(new int[] {0, 1, 2}, shape.getFaces().getVertexIndices(0));
        float[] color = ((FloatTupleArrayAttribute) shape.getVertices().getAttributeSet()
                .getAttribute("VertexColors")).getFloat(2);
        // Red is 200/255, green 255/255 = 1, blue 0, and alpha is 1 although the file has no alpha
        // property.
        assertArrayEquals(new float[] {200f / 255f, 1f, 0f, 1f}, color, 1e-6f);
    }

    /** ASCII uchar colours 200 and 255 come back unsigned. */
    @Test
    public void readsAsciiUcharColours() throws IOException
    {
        // One vertex with an explicit alpha of 255 and no face element at all.
        File file = write("c.ply", "ply\nformat ascii 1.0\nelement vertex 1\nproperty float x\n"
                + "property float y\nproperty float z\nproperty uchar red\nproperty uchar green\n"
                + "property uchar blue\nproperty uchar alpha\nend_header\n0 0 0 200 255 128 255\n");
        float[] color = ((FloatTupleArrayAttribute) PlyIO.readAsciiMesh(file).getVertices()
                .getAttributeSet().getAttribute("VertexColors")).getFloat(0);
        assertArrayEquals(new float[] {200f / 255f, 1f, 128f / 255f, 1f}, color, 1e-6f);
        // A file without a face element yields null faces rather than an empty face set.
        assertEquals(null, PlyIO.readAsciiMesh(file).getFaces());
    }

    /** A face index past the last vertex is an IOException that names it. */
    @Test
    public void rejectsBadFaceIndex() throws IOException
    {
        try
        {
            // The face lists vertex 5 while only vertex 0 exists.
            PlyIO.readAsciiMesh(write("bad.ply", "ply\nformat ascii 1.0\nelement vertex 1\nproperty float x\n"
                + "property float y\nproperty float z\nelement face 1\nproperty list uchar int vertex_indices\n"
                + "end_header\n0 0 0\n3 0 0 5\n"));
            fail("accepted a bad face index");
        }
        catch (IOException e)
        {
            // The whole message is compared, so its wording is part of the reader's contract.
            assertEquals("Bad PLY face: Invalid vertex index: 5", e.getMessage());
        }
    }

    /**
     * Writes the text as US-ASCII bytes under a new name in the temporary folder.
     */
    private File write(String name, String text) throws IOException
    {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        return file;
    }
}

/*
 * Tests TmIO on its text mesh format. A five-vertex shape with one quad and one triangle is
 * written; its first line must give the vertex and face counts, and read back it must match within
 * 1e-6. Two hand-written files check that a header with zero faces reads as a point set with null
 * faces and that a face index past the last vertex is an IOException with an exact message.
 */
package edu.ucla.loni.ccb.shapeio.tm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TmIOTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** TmIO.write + TmIO.read round trip of vertices and faces. */
    @Test
    public void roundTrips() throws IOException
    {
        // By dimension: column i is vertex i, so vertex 4 is (0.5, 1.5, 0.125).
        float[][] coords = { {0f, 1f, 1f, 0f, 0.5f}, {0f, 0f, 1f, 1f, 1.5f}, {-2.5f, 0f, 0f, 0f, 0.125f} };
        // Faces of four and three vertices, so the format has to keep each face's own vertex
        // count.
        int[][] faces = { {0, 1, 2, 3}, {3, 2, 4} };
        IrregularPointSet points = new IrregularPointSet(coords);
        ShapeImpl shape = new ShapeImpl();
        shape.setVertices(points);
        shape.setFaces(new CGALFaceSet(points, faces));

        File file = new File(tmp.getRoot(), "house.tm");
        TmIO.write(shape, file.getPath());
        // Header "5 2": vertex count first, then face count.
        assertEquals("5 2", Files.readAllLines(file.toPath()).get(0));
        Shape read = TmIO.read(file);
        for (int d = 0; d < 3; d++)
            assertArrayEquals(coords[d], read.getVertices().getPoints()[d], 1e-6f);
        assertEquals(2, read.getFaces().size());
        for (int f = 0; f < faces.length; f++)
            assertArrayEquals(faces[f], read.getFaces().getVertexIndices(f));
    }

    /** A point set has no faces; an out-of-range vertex index fails. */
    @Test
    public void readsPointSetsAndRejectsBadIndex() throws IOException
    {
        // "2 0" announces two vertices and no faces; each following line is one vertex.
        Shape cloud = TmIO.read(write("cloud.tm", "2 0\n1 2 3\n4 5 6\n"));
        assertEquals(2, cloud.getVertices().size());
        assertNull(cloud.getFaces());

        try
        {
            // All nine coordinates of the three vertices sit on one line and still parse. The face
            // "3 0 1 3" then uses index 3, one past the last valid index 2.
            TmIO.read(write("bad.tm", "3 1\n0 0 0 1 0 0 0 1 0\n3 0 1 3\n"));
            fail("accepted vertex index 3");
        }
        catch (IOException expected)
        {
            assertEquals("Bad Tm face: Invalid vertex index: 3", expected.getMessage());
        }
    }

    private File write(String name, String text) throws IOException
    {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        return file;
    }
}

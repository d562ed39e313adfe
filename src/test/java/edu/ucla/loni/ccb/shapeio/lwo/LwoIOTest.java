/*
 * Checks LwoIO reading of hand-built LightWave LWOB files. The helper lwob assembles a FORM
 * holding optional PNTS, SRFS, POLS and SURF chunks from the cube constants and writes it to a
 * temporary file. One test checks the cube's vertices, quad faces and unit outward normals. The
 * other checks that detail polygons become faces and that a file without PNTS fails with a fixed
 * message.
 */
package edu.ucla.loni.ccb.shapeio.lwo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LwoIOTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // corners of the cube [-1,1]^3; faces clockwise seen from outside, as LightWave orders them
    private static final float[][] CORNERS = { {-1, -1, -1}, {1, -1, -1}, {1, 1, -1}, {-1, 1, -1},
                                               {-1, -1, 1}, {1, -1, 1}, {1, 1, 1}, {-1, 1, 1} };
    /**
     * Each row lists four corner indices of one cube face, and the reader must return them in this
     * same order.
     */
    private static final int[][] QUADS = { {0, 3, 2, 1}, {4, 5, 6, 7}, {0, 1, 5, 4},
                                           {2, 3, 7, 6}, {0, 4, 7, 3}, {1, 2, 6, 5} };

    /** An LWOB cube of 6 quads is read with its faces and outward vertex normals. */
    @Test
    public void readsCubeWithNormals() throws IOException
    {
        Shape cube = LwoIO.read(lwob("LWOB", true, QUADS, null));
        assertEquals(8, cube.getVertices().size());
        // Corner 2 is (1, 1, -1), read back exactly.
        assertArrayEquals(new float[] {1f, 1f, -1f}, cube.getVertices().getPoint(2), 0f);
        assertEquals(6, cube.getFaces().size());
        for (int f = 0; f < QUADS.length; f++)
            assertArrayEquals(QUADS[f], cube.getFaces().getVertexIndices(f));
        float[][] normals = ((FloatTupleArrayAttribute) cube.getVertices().getAttributeSet()
                .getAttribute((String) LwoIO.getDefaultDataAttributeId())).get();
        for (int i = 0; i < CORNERS.length; i++)
        {
            // A unit normal pointing away from the centre has a dot product near √3 ≈ 1.73 with
            // its corner. The bound 1.5 allows for averaging while rejecting inward or sideways
            // normals.
            float dot = 0f, length = 0f;
            for (int d = 0; d < 3; d++)
            {
                dot += normals[i][d] * CORNERS[i][d];
                length += normals[i][d] * normals[i][d];
            }
            assertEquals(1f, length, 1e-5f);
            assertTrue("normal " + i + " points outward", dot > 1.5f);
        }
    }

    /** Detail polygons are read as faces; a missing PNTS fails. */
    @Test
    public void readsDetailPolygonsAndRejectsMissingPoints() throws IOException
    {
        // Polygon 0 gets surface -1, so a detail count of 1 follows it and polygon 1 is that
        // detail polygon. Both are still read as faces, giving 2.
        int[][] detailed = { {0, 3, 2, 1}, {0, 2, 1} };
        Shape shape = LwoIO.read(lwob("LWOB", true, detailed, new int[] {-1, 1}));
        assertEquals(2, shape.getFaces().size());
        assertArrayEquals(new int[] {0, 2, 1}, shape.getFaces().getVertexIndices(1));

        try
        {
            // points=false omits PNTS, while the POLS chunk still refers to points.
            LwoIO.read(lwob("LWOB", false, QUADS, null));
            fail("accepted an object without PNTS");
        }
        catch (IOException expected)
        {
            assertEquals("LWOB file has no PNTS chunk.", expected.getMessage());
        }
    }

    /**
     * Writes FORM type {PNTS (if points), SRFS, POLS, SURF}. surfaces gives each polygon's
     * surface index (1 if null); a negative one is followed by a detail count of 1.
     */
    private File lwob(String type, boolean points, int[][] polygons, int[] surfaces) throws IOException
    {
        // Chunks are collected in memory first, so the FORM length can be written before them.
        ByteArrayOutputStream chunks = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(chunks);
        if (points)
        {
            out.writeBytes("PNTS");
            // Eight corners of three floats at 4 bytes each give 96 bytes.
            out.writeInt(CORNERS.length * 12);
            for (float[] p : CORNERS)
                for (float c : p)
                    out.writeFloat(c);
        }
        out.writeBytes("SRFS");
        out.writeInt(4);
        // The name plus its terminator is 4 bytes, an even length that needs no pad byte.
        out.writeBytes("Cub\0");
        // POLS is built in its own buffer because its length must precede its bytes.
        ByteArrayOutputStream pols = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(pols);
        for (int i = 0; i < polygons.length; i++)
        {
            p.writeShort(polygons[i].length);
            for (int index : polygons[i])
                p.writeShort(index);
            int surface = (surfaces == null) ? 1 : surfaces[i];
            p.writeShort(surface);
            // Only a negative surface index is followed by a detail count.
            if (surface < 0)
                p.writeShort(1);
        }
        out.writeBytes("POLS");
        out.writeInt(pols.size());
        out.write(pols.toByteArray());
        out.writeBytes("SURF");
        // "Cub\0COLR\0" is 9 bytes. Its declared size stays 9, and the pad byte after it keeps the
        // next chunk on an even offset.
        out.writeInt(9);
        out.writeBytes("Cub\0COLR\0");
        out.writeByte(0);   // pad to even length

        File file = tmp.newFile();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        DataOutputStream form = new DataOutputStream(all);
        form.writeBytes("FORM");
        // The 4 counts the type id. The chunk bytes include the pad byte.
        form.writeInt(4 + chunks.size());
        form.writeBytes(type);
        form.write(chunks.toByteArray());
        Files.write(file.toPath(), all.toByteArray());
        return file;
    }
}

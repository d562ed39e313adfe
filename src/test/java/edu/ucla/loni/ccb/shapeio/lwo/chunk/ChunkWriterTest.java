/*
 * Checks that ChunkWriter serialises a FORM/LWO2 chunk tree byte for byte. The test builds PNTS,
 * POLS and PTAG subchunks, writes them through a DataOutputStreamDataWriter, and then walks the
 * output with a ByteBuffer. It checks every id, size, value and the variable-width point index
 * form.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

import static org.junit.Assert.assertEquals;

import edu.ucla.loni.ccb.shape.data.DataOutputStreamDataWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

import org.junit.Test;

public class ChunkWriterTest
{
    /** A FORM/LWO2 tree with PNTS, POLS and PTAG is written with the right bytes and sizes. */
    @Test
    public void writesFormWithPointsAndPolygons() throws Exception
    {
        float[][] points = { {0f, 0f, 0f}, {1f, 0f, 0f}, {0f, 1f, 0f} };
        // a triangle, and a triangle whose last index needs the 4-byte VX form (>= 0xFF00)
        int[][] polygons = { {0, 1, 2}, {0, 1, 70000} };
        short[] flags = { 3, 3 };
        Vector<Chunk> subchunks = new Vector<Chunk>();
        subchunks.add(new PntsChunk(points));
        subchunks.add(new PolsChunk("FACE".getBytes(), flags, polygons));
        subchunks.add(new PtagChunk("SURF".getBytes(), new int[] {0, 1}, new short[] {5, 6}));
        // The three subchunks are written in their insertion order, as the byte checks below
        // assume.
        LW02Chunk form = new LW02Chunk(subchunks);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStreamDataWriter out = new DataOutputStreamDataWriter(new DataOutputStream(bytes));
        new ChunkWriter(out).write(form);
        // The flush is needed so that the byte array holds all the output before it is read.
        out.flush();

        ByteBuffer b = ByteBuffer.wrap(bytes.toByteArray());
        // "FACE" is 4 bytes. Then polygon 0 has a count and three 2-byte indices (2 + 6), and
        // polygon 1 has a count, two 2-byte indices and one 4-byte index (2 + 2 + 2 + 4). That
        // totals 22.
        int polsSize = 4 + (2 + 6) + (2 + 2 + 2 + 4);
        // "SURF" is 4 bytes, plus two pairs of a 2-byte polygon index and a 2-byte tag, giving 12.
        int ptagSize = 4 + (2 + 2) + (2 + 2);
        // 4 bytes for "LWO2", and each subchunk adds an 8-byte id and size header. PNTS holds 9
        // floats, which is 36 bytes. That totals 4 + 44 + 30 + 20 = 98.
        int formSize = 4 + (8 + 36) + (8 + polsSize) + (8 + ptagSize);
        assertEquals(8 + formSize, b.remaining());
        assertEquals("FORM", id(b));
        assertEquals(formSize, b.getInt());
        assertEquals("LWO2", id(b));
        assertEquals("PNTS", id(b));
        assertEquals(36, b.getInt());
        for (float[] p : points)
            for (float c : p)
                assertEquals(c, b.getFloat(), 0f);
        assertEquals("POLS", id(b));
        assertEquals(polsSize, b.getInt());
        assertEquals("FACE", id(b));
        assertEquals(3, b.getShort());
        assertEquals(0, b.getShort());
        assertEquals(1, b.getShort());
        assertEquals(2, b.getShort());
        assertEquals(3, b.getShort());
        assertEquals(0, b.getShort());
        assertEquals(1, b.getShort());
        // The 4-byte form sets the top byte to 0xFF and carries the index in the lower bytes.
        assertEquals(0xFF000000 | 70000, b.getInt());
        assertEquals("PTAG", id(b));
        assertEquals(ptagSize, b.getInt());
        assertEquals("SURF", id(b));
        for (int i = 0; i < 2; i++)
        {
            // Each PTAG pair is a polygon index followed by its tag, 5 or 6.
            assertEquals(i, b.getShort());
            assertEquals(5 + i, b.getShort());
        }
        // No byte follows PTAG, because every chunk here already has an even size.
        assertEquals(0, b.remaining());
    }

    /**
     * Reads the next four bytes as an ASCII chunk id and advances the buffer past them.
     */
    private static String id(ByteBuffer b)
    {
        byte[] id = new byte[4];
        b.get(id);
        return new String(id);
    }
}

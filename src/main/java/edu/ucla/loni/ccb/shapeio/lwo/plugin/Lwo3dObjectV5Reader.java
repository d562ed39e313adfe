/*
 * Reads an LWOB file in one pass and caches the result: getShape calls _read once per input, and
 * setInput clears the cache. _read checks the FORM header, then walks chunks while a full chunk
 * header still fits in the form. It takes coordinates from PNTS and polygon index lists from POLS
 * and skips other chunks. It then builds an IrregularPointSet, a CGALFaceSet over the polygons and
 * a vertex-normal attribute. Sizes are kept as unsigned longs, and each chunk is topped up with
 * skip to its padded size, so the reader always lands on the next chunk header whatever was
 * consumed.
 */
package edu.ucla.loni.ccb.shapeio.lwo.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.geometry.measurements.VertexNormals;
import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.lwo.LwoIO;
import edu.ucla.loni.ccb.shapeio.lwo.chunk.FormChunk;
import edu.ucla.loni.ccb.shapeio.lwo.chunk.PntsChunk;
import edu.ucla.loni.ccb.shapeio.lwo.chunk.PolsChunk;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a LightWave 3D object of version 5: a big-endian IFF "FORM" of type "LWOB" whose
 * chunks are padded to even length.
 * <ul>
 * <li>PNTS: x, y, z floats per point, giving the vertices;</li>
 * <li>POLS: per polygon an unsigned short vertex count, the unsigned short vertex indices and a
 * short surface index; a negative surface index is followed by a short count of detail
 * polygons, which follow in the same form and are read as polygons too. Polygons of three or
 * more vertices become the faces;</li>
 * <li>SRFS, SURF and any other chunk are skipped.</li>
 * </ul>
 * The vertices get vertex normals under <code>LwoIO.getDefaultDataAttributeId()</code>,
 * computed with VertexNormals over a fan triangulation of the faces.
 */
public class Lwo3dObjectV5Reader extends ShapeReader
{
    /**
     * Form type of LightWave 5 objects.
     */
    public static final String LWOB_ID = "LWOB";

    /**
     * The shape read from the current input, or null before it is read.
     */
    protected Shape _LwoShape = null;

    /**
     * @param originatingProvider must be a Lwo3dObjectV5ReaderSpi
     */
    public Lwo3dObjectV5Reader(ShapeReaderSpi originatingProvider)
    {
        super(originatingProvider);
        // Any other provider type is rejected, so every reader of this class comes from a
        // Lwo3dObjectV5ReaderSpi.
        if (!(originatingProvider instanceof Lwo3dObjectV5ReaderSpi))
        {
            String msg = "Originating provider must be a Lwo3dObjectV5ReaderSpi.";
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Sets the input and discards a shape read from an earlier input.
     */
    @Override
    public void setInput(Object input, boolean seekForwardOnly)
    {
        super.setInput(input, seekForwardOnly, false);
        // Clearing the cache makes the next getShape read the new input instead of returning the
        // old shape.
        _LwoShape = null;
    }

    /**
     * Reads the object on the first call and returns the same shape afterwards.
     */
    public Shape getShape() throws IOException
    {
        // If _read throws, _LwoShape stays null, so the next call runs _read again.
        if (_LwoShape == null)
        {
            _LwoShape = _read();
        }
        return _LwoShape;
    }

    /**
     * An LWOB file holds one shape.
     */
    public int getNumberOfShapes(boolean allowSearch) throws IOException
    {
        if (getInput() == null)
        {
            // Checked first so an unset input gives IllegalStateException rather than the
            // IOException from _read.
            throw new IllegalStateException("LWO Input source unset");
        }
        // The whole object is read here, so a malformed file fails in this method instead of being
        // reported as holding one shape.
        getShape();
        return 1;
    }

    private Shape _read() throws IOException
    {
        if (_dataReader == null)
        {
            throw new IOException("Unsupported or unset LWO input source: " + getInput());
        }
        // IFF integers and floats are big-endian; the order is set before the first readInt.
        _dataReader.setByteOrder(ByteOrder.BIG_ENDIAN);
        if (!_readId().equals(FormChunk.ID))
        {
            throw new IOException("Not an IFF FORM file.");
        }
        // Masking keeps sizes of 2^31 or more positive, e.g. 0xFFFFFFF0 becomes 4294967280 instead
        // of a negative int.
        long remaining = _dataReader.readInt() & 0xFFFFFFFFL;
        String type = _readId();
        if (!type.equals(LWOB_ID))
        {
            throw new IOException("Not a LightWave 5 object (LWOB): form type " + type);
        }
        // The form size counts the 4-byte type already read, so it is subtracted before walking
        // chunks.
        remaining -= 4;

        float[][] coords = null;
        List<int[]> polygons = new ArrayList<int[]>();
        // Eight bytes are needed for a chunk id and size; a shorter tail of the form is left
        // unread.
        while (remaining >= 8)
        {
            String id = _readId();
            long size = _dataReader.readInt() & 0xFFFFFFFFL;
            // Chunks are padded to even length: a size of 7 is padded to 8, and a size of 8 stays
            // 8.
            long padded = size + (size & 1);
            if (id.equals(PntsChunk.ID))
            {
                // Each point is three 4-byte floats; e.g. size 30 gives n = 2, and the skip below
                // passes over the remaining 6 bytes.
                int n = (int) (size / 12);
                // A second PNTS chunk replaces the coordinates of the first.
                coords = new float[3][n];
                for (int i = 0; i < n; i++)
                {
                    for (int d = 0; d < 3; d++)
                    {
                        coords[d][i] = _dataReader.readFloat();
                    }
                }
                _dataReader.skip(padded - 12L * n);
            }
            else if (id.equals(PolsChunk.ID))
            {
                // Polygons from every POLS chunk are appended to the same list; their indices are
                // not checked against the point count here.
                long read = _readPolygons(size, polygons);
                _dataReader.skip(padded - read);
            }
            else
            {
                _dataReader.skip(padded);
            }
            // The 8-byte chunk header and the padded body both count against the form size.
            remaining -= 8 + padded;
            // Progress shows 10 until a PNTS chunk has been read, and 50 after it.
            setProgress((coords == null) ? 10 : 50);
        }
        if (coords == null)
        {
            // A file with polygons but no PNTS chunk still fails here.
            throw new IOException("LWOB file has no PNTS chunk.");
        }

        ShapeImpl shape = new ShapeImpl();
        IrregularPointSet points = new IrregularPointSet(coords);
        shape.setVertices(points);
        // With no polygons, the shape has vertices only, with no faces and no normals.
        if (!polygons.isEmpty())
        {
            try
            {
                shape.setFaces(new CGALFaceSet(points, polygons.toArray(new int[polygons.size()][])));
                points.getAttributeSet().addAttribute(
                    new FloatTupleArrayAttribute((String) LwoIO.getDefaultDataAttributeId(),
                                                 _normals(points, polygons)));
            }
            catch (IllegalArgumentException iae)
            {
                // An IllegalArgumentException raised while building the faces or the normals is
                // rethrown as an IOException, with the original kept as its cause.
                throw new IOException("Bad LWOB polygon: " + iae.getMessage(), iae);
            }
        }
        setProgress(100);
        return shape;
    }

    /**
     * Reads the polygons of a POLS chunk of the given size, keeping those of three or more
     * vertices.
     *
     * @return the number of bytes read
     */
    private long _readPolygons(long size, List<int[]> polygons) throws IOException
    {
        long read = 0;
        // A record needs at least 4 bytes, its vertex count and surface index.
        while (read + 4 <= size)
        {
            int count = _dataReader.readUnsignedShort();
            int[] polygon = new int[count];
            for (int k = 0; k < count; k++)
            {
                polygon[k] = _dataReader.readUnsignedShort();
            }
            short surface = _dataReader.readShort();
            // 2 bytes for the count, 2 per vertex index and 2 for the surface, e.g. a triangle
            // record takes 10 bytes.
            read += 4 + 2 * count;
            // A negative surface index is followed by a detail-polygon count. It is read only when
            // it fits and is then discarded, because the detail polygons follow as ordinary
            // records that this loop reads.
            if (surface < 0 && read + 2 <= size)
            {
                // the count of detail polygons; they follow as ordinary polygon records
                _dataReader.readShort();
                read += 2;
            }
            // Records of one or two vertices are consumed but dropped, so they never become faces.
            if (count >= 3)
            {
                polygons.add(polygon);
            }
        }
        return read;
    }

    /**
     * Vertex normals of the faces, through a fan triangulation of each face.
     */
    private static float[][] _normals(IrregularPointSet points, List<int[]> polygons)
    {
        List<int[]> triangles = new ArrayList<int[]>();
        for (int[] polygon : polygons)
        {
            // Fan triangulation from the first vertex: [a,b,c,d] gives [a,b,c] and [a,c,d], and a
            // triangle gives itself.
            for (int k = 1; k + 1 < polygon.length; k++)
            {
                triangles.add(new int[] { polygon[0], polygon[k], polygon[k + 1] });
            }
        }
        // A throwaway shape shares the same point set only to feed VertexNormals; the returned
        // shape keeps the untriangulated polygons as its faces.
        ShapeImpl triangulated = new ShapeImpl();
        triangulated.setVertices(points);
        triangulated.setFaces(new CGALFaceSet(points, triangles.toArray(new int[triangles.size()][])));
        // Yields one normal per vertex of points, stored as a FloatTupleArrayAttribute by the
        // caller.
        return new VertexNormals(triangulated).normals();
    }

    private String _readId() throws IOException
    {
        byte[] id = new byte[4];
        // A single read must return all four bytes; fewer are reported as an early end of file.
        int n = _dataReader.read(id);
        if (n < 4)
        {
            throw new EOFException("LWOB file ends early.");
        }
        // Chunk ids are decoded as ASCII for comparison with the FORM, LWOB, PNTS and POLS ids.
        return new String(id, "US-ASCII");
    }
}

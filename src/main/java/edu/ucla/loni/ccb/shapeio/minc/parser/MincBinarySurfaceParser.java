/*
 * Reads a MINC binary polygon object into a MincSurface, then converts it to a Shape. read and
 * readIrregularFaceSetShape share _readSurface and differ only in the conversion applied.
 * _readSurface checks the identifier byte by byte, reads each block with readFully, and validates
 * each count with checkCount before using it for an allocation. The surface is flagged as coming
 * from binary before conversion.
 */
package edu.ucla.loni.ccb.shapeio.minc.parser;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shapeio.ShapeParser;
import edu.ucla.loni.ccb.shapeio.minc.MincSurface;
import edu.ucla.loni.ccb.shapeio.minc.plugin.MincShapeConversions;

import java.io.IOException;

/**
 * Parses a MINC binary polygon object, laid out as MincBinaryShapeWriter writes it: the
 * identifier, five surface properties (floats), the point count, the points and the normals
 * (3 floats each), the item count, the colour flag and RGBA colours of 4 unsigned bytes each,
 * the cumulative end index of every polygon and the point indices (ints). Numbers follow the
 * byte order of the data reader.
 */
public class MincBinarySurfaceParser extends ShapeParser {
    /**
     * Reads the object and returns a shape whose faces are a CGALFaceSet.
     * @return the polygon shape with vertex normals and colours
     * @throws IOException if the input is not a MINC binary polygon object or ends early
     */
    @Override
    public Shape read() throws IOException {
        return MincShapeConversions.toShape(_readSurface());
    }

    /**
     * Reads the object and returns a shape whose polygons are kept in an IrregularFaceSet.
     * @return the polygon shape with vertex normals and colours
     * @throws IOException if the input is not a MINC binary polygon object or ends early
     */
    public Shape readIrregularFaceSetShape() throws IOException {
        return MincShapeConversions.toIrregularFaceSetShape(_readSurface());
    }

    private MincSurface _readSurface() throws IOException {
        DataReader in = _getDataReader();
        setProgress(0);

        // getBytes uses the platform default charset to turn the identifier into the bytes it is
        // compared with.
        byte[] id = MincShapeConversions.BINARY_OBJECT_FILE_IDENTIFIER.getBytes();

        for (int i = 0; i < id.length; i++) {
            // Reading stops at the first byte that differs, so a non-matching input fails after at
            // most that many bytes.
            if (in.readByte() != id[i]) {
                throw new IOException("Not a MINC binary polygon object"); //$NON-NLS-1$
            }
        }

        float[] properties = new float[5];
        in.readFully(properties, 0, properties.length);

        int numPoints = in.readInt();
        // Checked before 3 * numPoints sizes the point and normal arrays.
        MincShapeConversions.checkCount(numPoints, "point"); //$NON-NLS-1$

        float[] points = new float[3 * numPoints];
        in.readFully(points, 0, points.length);

        float[] normals = new float[3 * numPoints];
        in.readFully(normals, 0, normals.length);
        setProgress(50);

        int numItems = in.readInt();
        MincShapeConversions.checkCount(numItems, "item"); //$NON-NLS-1$

        int colourFlag = in.readInt();
        // The colour count depends on the flag through countColours, each colour taking four
        // components.
        float[] colours = new float[MincShapeConversions.RGBA * MincShapeConversions.countColours(
                colourFlag, numItems, numPoints)];

        for (int c = 0; c < colours.length; c++) {
            // Each component is one byte, mapped to a float by byteToFloat, unlike the float
            // blocks around it.
            colours[c] = MincShapeConversions.byteToFloat(in.readByte());
        }

        int[] endIndices = new int[numItems];
        in.readFully(endIndices, 0, numItems);

        // End indices are cumulative, so the last one is the total index count, e.g. ends [3,6]
        // mean 6 indices.
        int numIndices = (numItems == 0) ? 0 : endIndices[numItems - 1];
        // Checked before the index array is allocated.
        MincShapeConversions.checkCount(numIndices, "index"); //$NON-NLS-1$

        int[] indices = new int[numIndices];
        in.readFully(indices, 0, numIndices);

        MincSurface surface = MincShapeConversions.toMincSurface(properties, points,
                normals, colourFlag, colours, endIndices, indices);
        // Marks the surface as binary-sourced before it is returned to either conversion.
        surface.setFromBinary(true);
        setProgress(100);

        return surface;
    }
}

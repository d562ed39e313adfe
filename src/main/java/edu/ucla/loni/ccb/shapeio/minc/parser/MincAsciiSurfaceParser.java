/*
 * Turns a MINC ASCII polygon object into a Shape. After checking the object letter, every number
 * is read in file order through an ASCII PrimitiveDataReader, with counts validated by readCount.
 * All arrays then go to MincShapeConversions.toMincSurface and toShape, which build the faces,
 * normals and colours. The parser itself keeps no state between calls, and setProgress reports 0,
 * 50 after the geometry and 100 at the end.
 */
package edu.ucla.loni.ccb.shapeio.minc.parser;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.util.DataStreamType;
import edu.ucla.loni.ccb.shape.data.util.PrimitiveDataReader;
import edu.ucla.loni.ccb.shapeio.ShapeParser;
import edu.ucla.loni.ccb.shapeio.minc.plugin.MincShapeConversions;

import java.io.IOException;

/**
 * Parses a MINC ASCII polygon object ("P"): the object letter, five surface properties
 * (ambience, diffusion, specularity, specularity exponent, opacity) and the point count, then the
 * points and normals (3 numbers each), the item count, the colour flag with its RGBA colours
 * (4 numbers in 0..1 each), the cumulative end index of every polygon and the point indices.
 * Numbers are separated by any white space, line ends included.
 */
public class MincAsciiSurfaceParser extends ShapeParser {
    /**
     * Reads the object and returns a shape whose faces are a CGALFaceSet.
     * @return the polygon shape with vertex normals, colours and the surface properties
     * @throws IOException if the input is not a MINC ASCII polygon object or ends early
     */
    @Override
    public Shape read() throws IOException {
        DataReader in = _getDataReader();
        setProgress(0);

        // The letter is consumed before the numeric reader is created, so the reader starts at the
        // surface properties.
        char objectClass = MincShapeConversions.readObjectClass(in);

        if (objectClass != 'P') {
            throw new IOException("Not a MINC ASCII polygon object: starts with '" + //$NON-NLS-1$
                objectClass + "'"); //$NON-NLS-1$
        }

        PrimitiveDataReader reader = new PrimitiveDataReader(in, DataStreamType.ASCII);
        // The five properties are kept in file order and passed on unchanged.
        float[] properties = MincShapeConversions.readFloats(reader, 5);
        int numPoints = MincShapeConversions.readCount(reader, "point"); //$NON-NLS-1$
        float[] points = MincShapeConversions.readFloats(reader, 3 * numPoints);
        // Normals are read as a separate block after all points, three numbers per point.
        float[] normals = MincShapeConversions.readFloats(reader, 3 * numPoints);
        setProgress(50);

        int numItems = MincShapeConversions.readCount(reader, "item"); //$NON-NLS-1$
        int colourFlag = reader.readInt();
        // The colour count depends on the flag through countColours, each colour taking RGBA
        // numbers.
        float[] colours = MincShapeConversions.readFloats(reader,
                MincShapeConversions.RGBA * MincShapeConversions.countColours(colourFlag,
                    numItems, numPoints));
        int[] endIndices = MincShapeConversions.readInts(reader, numItems);
        // End indices are cumulative, so the last one gives the total number of point indices;
        // with no items nothing is read.
        int[] indices = MincShapeConversions.readInts(reader,
                (numItems == 0) ? 0 : endIndices[numItems - 1]);

        Shape shape = MincShapeConversions.toShape(MincShapeConversions.toMincSurface(
                    properties, points, normals, colourFlag, colours, endIndices, indices));
        setProgress(100);

        return shape;
    }
}

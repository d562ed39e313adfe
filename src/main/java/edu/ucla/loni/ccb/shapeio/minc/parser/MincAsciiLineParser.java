/*
 * Converts a MINC ASCII lines object into a polyline Shape. read(DataReader) sets the input and
 * delegates to read(), which checks the object letter and reads all numbers in file order through
 * MincShapeConversions helpers over an ASCII PrimitiveDataReader. It then expands each point index
 * into its own vertex slot, so polyline k occupies slots starts[k] to ends[k] and its colour
 * travels with each slot. The index checks run before any vertex is built, so a bad index or end
 * value fails the whole read.
 */
package edu.ucla.loni.ccb.shapeio.minc.parser;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.attribute.FloatAttribute;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.util.DataStreamType;
import edu.ucla.loni.ccb.shape.data.util.PrimitiveDataReader;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.geometry.PolylineEdgeSet;
import edu.ucla.loni.ccb.shapeio.ShapeParser;
import edu.ucla.loni.ccb.shapeio.minc.plugin.MincShapeConversions;

import java.io.IOException;

/**
 * Parses a MINC ASCII lines object ("L"): the object letter, the line thickness and the point
 * count, the points (3 numbers each), the item count, the colour flag with its RGBA colours, the
 * cumulative end index of every polyline and the point indices.
 * <p>
 * The shape's edges are a {@link PolylineEdgeSet}, an IContourEdgeSet whose contours are the
 * polylines. That edge set needs the points of each polyline to be contiguous, so the points are
 * laid out again in polyline order: a point used twice (a closed line) is copied. The colours
 * become the vertex attribute "VertexColors" (one colour per line is given to each of its
 * points); the thickness becomes the shape attribute "thickness".
 * </p>
 */
public class MincAsciiLineParser extends ShapeParser {
    /**
     * Sets the input and reads the lines object from it.
     * @param in the data reader at the start of the object
     * @return the polyline shape
     * @throws IOException if the input is not a MINC ASCII lines object or ends early
     */
    public Shape read(DataReader in) throws IOException {
        // Lets a caller that already holds a DataReader parse in one call; read() then takes that
        // reader through _getDataReader.
        setInput(in);

        return read();
    }

    /**
     * Reads the lines object from the input.
     * @return the polyline shape
     * @throws IOException if the input is not a MINC ASCII lines object or ends early
     */
    @Override
    public Shape read() throws IOException {
        DataReader in = _getDataReader();
        setProgress(0);

        // The object letter is consumed here, before the numeric reader is wrapped around the same
        // input.
        char objectClass = MincShapeConversions.readObjectClass(in);

        if (objectClass != 'L') {
            throw new IOException("Not a MINC ASCII lines object: starts with '" + //$NON-NLS-1$
                objectClass + "'"); //$NON-NLS-1$
        }

        PrimitiveDataReader reader = new PrimitiveDataReader(in, DataStreamType.ASCII);
        float thickness = reader.readFloat();
        int numPoints = MincShapeConversions.readCount(reader, "point"); //$NON-NLS-1$
        float[] points = MincShapeConversions.readFloats(reader, 3 * numPoints);
        int numItems = MincShapeConversions.readCount(reader, "item"); //$NON-NLS-1$
        int colourFlag = reader.readInt();
        // countColours gives the colour count for the flag, and each colour is RGBA numbers, so
        // the array holds RGBA times that count.
        float[] colours = MincShapeConversions.readFloats(reader,
                MincShapeConversions.RGBA * MincShapeConversions.countColours(colourFlag,
                    numItems, numPoints));
        int[] endIndices = MincShapeConversions.readInts(reader, numItems);
        // End indices are cumulative, so the last one is the total index count, e.g. ends [3,5]
        // mean 5 indices, the first line using 0..2 and the second 3..4.
        int[] indices = MincShapeConversions.readInts(reader,
                (numItems == 0) ? 0 : endIndices[numItems - 1]);
        setProgress(50);

        // Sized by indices rather than points, because a point shared by lines or repeated in a
        // closed line gets one vertex per use.
        float[][] coords = new float[3][indices.length];
        float[][] rgba = new float[indices.length][MincShapeConversions.RGBA];
        int[] starts = new int[numItems];
        int[] ends = new int[numItems];
        int start = 0;

        for (int item = 0; item < numItems; item++) {
            // Each end must exceed the previous one, which rejects empty lines and ends that go
            // backwards.
            if (endIndices[item] <= start) {
                throw new IOException("MINC line " + item + //$NON-NLS-1$
                    " has no points or its end index is out of order"); //$NON-NLS-1$
            }

            starts[item] = start;
            // Ends are inclusive: ends [3,5] give starts [0,3] and ends [2,4].
            ends[item] = endIndices[item] - 1;

            for (int v = start; v < endIndices[item]; v++) {
                int point = indices[v];

                // Indices are checked against the point count before points is indexed, so a bad
                // file gives an IOException rather than an array exception.
                if ((point < 0) || (point >= numPoints)) {
                    throw new IOException("MINC point index " + point + //$NON-NLS-1$
                        " is not one of the " + numPoints + " points"); //$NON-NLS-1$ //$NON-NLS-2$
                }

                coords[0][v] = points[3 * point];
                coords[1][v] = points[(3 * point) + 1];
                coords[2][v] = points[(3 * point) + 2];

                int c = (colourFlag == 0) ? 0 : ((colourFlag == 1) ? item : point);
                System.arraycopy(colours, c * MincShapeConversions.RGBA, rgba[v], 0,
                    MincShapeConversions.RGBA);
            }

            // The next line starts where this one ended.
            start = endIndices[item];
        }

        IPointSet vertices = new IrregularPointSet(coords);
        vertices.getAttributeSet().addAttribute(new FloatTupleArrayAttribute(
                MincShapeConversions.VERTEX_COLORS, rgba));

        Shape shape = new ShapeImpl();
        shape.setVertices(vertices);
        // With zero items, starts and ends are empty and the vertex set has no points.
        shape.setEdges(new PolylineEdgeSet(vertices, starts, ends));
        shape.getAttributeSet().addAttribute(new FloatAttribute("thickness", thickness)); //$NON-NLS-1$
        setProgress(100);

        return shape;
    }
}

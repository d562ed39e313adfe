/*
 * Turns the sections read from a MINC polygon object into a MincSurface, and that surface into a
 * Shape; it also holds the colour-byte and count helpers the readers share. Readers first read
 * counts with readCount, arrays with readFloats or readInts, and the colour count with
 * countColours. toMincSurface then packs normals and colours into per-vertex values and checks
 * every end index and point index. toShape or toIrregularFaceSetShape unpack the surface:
 * _toPointSet and _toPolygons regroup the flat arrays, and _toShape attaches the five surface
 * properties, the normals and either vertex or face colours. The class keeps no state.
 */
package edu.ucla.loni.ccb.shapeio.minc.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatAttribute;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.util.PrimitiveDataReader;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shapeio.minc.MincSurface;

import java.awt.image.DataBufferFloat;
import java.io.IOException;

/**
 * Constants and conversions shared by the MINC object readers and writers: the identifier of
 * binary polygon files, colour components between floats 0..1 and unsigned bytes, the reading of
 * the sections of ASCII objects, and the conversion of a parsed {@link MincSurface} into a Shape.
 * <p>
 * A MincSurface holds the polygons in the faces/loops/edges form of its superclass: face f has
 * the single loop <code>faces[f]</code>, loop l lists the vertex indices
 * <code>edges[loops[l]]</code> up to (not including) <code>edges[loops[l + 1]]</code>, the last
 * loop running to the end of <code>edges</code>. Vertices are x,y,z triples; the vertex values
 * hold {@link MincSurface#VERTEX_DATA_ELEMENT_COUNT} floats per vertex (normal, then RGBA).
 * Face values, when set, hold one RGBA per face (MINC colour flag 1).
 * </p>
 */
public class MincShapeConversions {
    /**
     * The bytes that start a MINC binary polygon object: the lower-case object class letter.
     */
    public static final String BINARY_OBJECT_FILE_IDENTIFIER = "p"; //$NON-NLS-1$

    /**
     * Number of colour components (red, green, blue, alpha).
     */
    public static final int RGBA = 4;

    /**
     * Vertex attribute holding the normals, [vertex][3].
     */
    public static final String VERTEX_NORMALS = "VertexNormals"; //$NON-NLS-1$

    /**
     * Vertex attribute holding the colours, [vertex][4] in 0..1.
     */
    public static final String VERTEX_COLORS = "VertexColors"; //$NON-NLS-1$

    /**
     * Face attribute holding one colour per polygon, [face][4] in 0..1.
     */
    public static final String FACE_COLORS = "FaceColors"; //$NON-NLS-1$

    /**
     * Private so the class, which has only static members, is never instantiated.
     */
    private MincShapeConversions() {
    }

    /**
     * Converts a colour component already scaled to 0..255 into an unsigned byte. The value is
     * clamped to 0..255 and rounded, so 127.5 gives 128 and 300 gives 255 (byte -1).
     * @param value the component scaled to 0..255
     * @return the byte holding the unsigned value
     */
    public static byte floatToByte(float value) {
        // Clamping happens before rounding, so -3 gives 0 and 255.4 gives 255; a NaN passes
        // through min and max as NaN, and Math.round turns it into 0.
        int i = Math.round(Math.max(0.0f, Math.min(255.0f, value)));

        // The narrowing cast keeps the low eight bits, so 200 becomes byte -56, which byteToFloat
        // reads back as 200.
        return (byte) i;
    }

    /**
     * Converts an unsigned colour byte back to a component in 0..1: byte -1 (255) gives 1.
     * @param value the byte written by {@link #floatToByte(float)}
     * @return the component in 0..1
     */
    public static float byteToFloat(byte value) {
        // Masking with 0xFF undoes sign extension, so byte -56 gives 200 and 200 / 255 is about
        // 0.784; a round trip of 0.5 goes 127.5, rounds to 128 and comes back as about 0.502.
        return (value & 0xFF) / 255.0f;
    }

    /**
     * Reads the object class letter that starts a MINC ASCII object ('P' polygons, 'L' lines),
     * skipping white space before it. The letter must be followed by white space, which is
     * consumed; nothing after it is read.
     * @param in the data reader at the start of the object
     * @return the letter
     * @throws IOException if the data ends first or the letter is not followed by white space
     */
    public static char readObjectClass(DataReader in) throws IOException {
        // One byte is read at a time so nothing past the white space after the letter is consumed,
        // and the reader is left at the first number.
        byte[] one = new byte[1];
        int b;

        do {
            // A read that returns zero or less counts as the end of the data and gives -1, which
            // ends the loop.
            b = (in.read(one) > 0) ? (one[0] & 0xFF) : (-1);
        } while ((b >= 0) && Character.isWhitespace(b));

        // The byte after the letter must exist and be white space, so a word such as "PX", or a
        // letter at the very end of the data, is rejected.
        int next = (in.read(one) > 0) ? (one[0] & 0xFF) : (-1);

        if ((b < 0) || (next < 0) || !Character.isWhitespace(next)) {
            throw new IOException("No MINC object class letter at the start of the data"); //$NON-NLS-1$
        }

        // Bytes are masked to 0..255 before the cast, so the char is the byte's value taken as a
        // Latin-1 code point.
        return (char) b;
    }

    /**
     * Throws an IOException naming the count when it is negative.
     */
    public static void checkCount(int count, String what) throws IOException {
        // Zero passes, so an object with no points or no items is accepted here.
        if (count < 0) {
            throw new IOException("Negative MINC " + what + " count " + count); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Reads a count and checks that it is not negative.
     */
    public static int readCount(PrimitiveDataReader reader, String what)
        throws IOException {
        // The count is checked before any array is sized from it, so a negative value fails as an
        // IOException that names the section.
        int count = reader.readInt();
        checkCount(count, what);

        return count;
    }

    /**
     * Reads <code>count</code> floats.
     */
    public static float[] readFloats(PrimitiveDataReader reader, int count)
        throws IOException {
        float[] values = new float[count];

        for (int i = 0; i < count; i++) {
            values[i] = reader.readFloat();
        }

        return values;
    }

    /**
     * Reads <code>count</code> ints; a negative count is an IOException.
     */
    public static int[] readInts(PrimitiveDataReader reader, int count)
        throws IOException {
        // The check runs before allocation, so a count of -2 gives "Negative MINC index count -2"
        // rather than an array error.
        checkCount(count, "index"); //$NON-NLS-1$

        int[] values = new int[count];

        for (int i = 0; i < count; i++) {
            values[i] = reader.readInt();
        }

        return values;
    }

    /**
     * Returns how many RGBA colours follow a MINC colour flag: 1 for flag 0 (one colour for the
     * whole object), one per item for flag 1, one per point for flag 2.
     * @throws IOException for any other flag
     */
    public static int countColours(int colourFlag, int numItems, int numPoints)
        throws IOException {
        // Example: flag 1 with 10 polygons and 12 points means 10 colours follow, so the caller
        // reads 40 floats; flag 2 would mean 12 colours and 48 floats.
        switch (colourFlag) {
        case 0:
            return 1;

        case 1:
            return numItems;

        case 2:
            return numPoints;

        default:
            throw new IOException("Unknown MINC colour flag " + colourFlag); //$NON-NLS-1$
        }
    }

    /**
     * Builds a MincSurface from the sections of a MINC polygon object.
     * @param properties ambience, diffusion, specularity, specularity exponent, opacity
     * @param points x,y,z per point
     * @param normals x,y,z per point
     * @param colourFlag 0, 1 or 2
     * @param colours RGBA in 0..1, as many as {@link #countColours} gives
     * @param endIndices cumulative end of each polygon in <code>indices</code>
     * @param indices 0-based point indices of all polygons in turn
     * @throws IOException if the end indices or point indices do not fit
     */
    public static MincSurface toMincSurface(float[] properties, float[] points,
        float[] normals, int colourFlag, float[] colours, int[] endIndices,
        int[] indices) throws IOException {
        // Integer division ignores any floats past the last full x,y,z triple; normals must hold
        // three floats per point, and colours must hold RGBA times what countColours gave.
        int numPoints = points.length / 3;
        // Each vertex takes a block of count floats in values, and the element-number constants
        // pick each slot within the block.
        int count = MincSurface.VERTEX_DATA_ELEMENT_COUNT;
        float[] values = new float[numPoints * count];

        for (int v = 0; v < numPoints; v++) {
            int base = v * count;
            values[base + MincSurface.NORMAL_X_ELEMENT_NUMBER] = normals[3 * v];
            values[base + MincSurface.NORMAL_Y_ELEMENT_NUMBER] = normals[(3 * v) + 1];
            values[base + MincSurface.NORMAL_Z_ELEMENT_NUMBER] = normals[(3 * v) + 2];

            // Flag 0 gives every point the one colour; flag 1 leaves the points' colours unused.
            int c = (colourFlag == 2) ? (v * RGBA) : 0;
            // Example: with flag 2, vertex 3 reads colours[12..15]; with flag 0 or 1 every vertex
            // reads colours[0..3].
            values[base + MincSurface.RED_ELEMENT_NUMBER] = colours[c];
            values[base + MincSurface.GREEN_ELEMENT_NUMBER] = colours[c + 1];
            values[base + MincSurface.BLUE_ELEMENT_NUMBER] = colours[c + 2];
            values[base + MincSurface.ALPHA_ELEMENT_NUMBER] = colours[c + 3];
        }

        MincSurface surface = new MincSurface();
        // properties must hold at least five entries; they are copied by position.
        surface.setAmbience(properties[0]);
        surface.setDiffusion(properties[1]);
        surface.setSpecularity(properties[2]);
        surface.setSpecularityExponent(properties[3]);
        surface.setOpacity(properties[4]);
        // DataBufferFloat wraps the given arrays as they are, so the surface shares points and
        // values with this method.
        surface.setVertices(new DataBufferFloat(points, points.length));
        surface.setVertexValues(new DataBufferFloat(values, values.length));

        if (colourFlag == 1) {
            // Only flag 1 stores per-face colours, and _toShape checks for these face values to
            // choose face colours over vertex colours.
            surface.setFaceValues(new DataBufferFloat(colours, colours.length));
        }

        // Each item becomes one face with its own loop, so faces[f] is just f, and loops[f] is
        // where item f starts in indices.
        int[] faces = new int[endIndices.length];
        int[] loops = new int[endIndices.length];
        int start = 0;

        for (int f = 0; f < endIndices.length; f++) {
            // Example: endIndices {3, 7} over 7 indices gives loops {0, 3}, so polygon 0 is
            // indices[0..3) and polygon 1 is indices[3..7); {3, 2} fails as out of order and {3,
            // 9} as past the end, while an end equal to the previous one makes an empty polygon.
            if ((endIndices[f] < start) || (endIndices[f] > indices.length)) {
                throw new IOException("MINC end index " + endIndices[f] + //$NON-NLS-1$
                    " of item " + f + " is out of order or past the " + //$NON-NLS-1$ //$NON-NLS-2$
                    indices.length + " indices"); //$NON-NLS-1$
            }

            faces[f] = f;
            loops[f] = start;
            start = endIndices[f];
        }

        // Every point index is checked against the point count before faces, loops and edges are
        // set, so a bad index fails before the surface is returned.
        for (int i = 0; i < indices.length; i++) {
            if ((indices[i] < 0) || (indices[i] >= numPoints)) {
                throw new IOException("MINC point index " + indices[i] + //$NON-NLS-1$
                    " is not one of the " + numPoints + " points"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        // The indices array itself becomes the edge list, which _toPolygons later slices by the
        // loop starts.
        surface.setFaces(faces);
        surface.setLoops(loops);
        surface.setEdges(indices);

        return surface;
    }

    /**
     * Converts a parsed surface into a Shape whose faces are a {@link CGALFaceSet}.
     * @param surface the parsed surface
     * @return the shape with vertex normals, colours and the five surface properties
     */
    public static Shape toShape(MincSurface surface) {
        // The point set is built first because the face set is built over it; the shape's edges
        // are the ones CGALFaceSet derives from the polygons.
        IPointSet points = _toPointSet(surface);
        CGALFaceSet faces = new CGALFaceSet(points, _toPolygons(surface));

        return _toShape(surface, points, faces, faces.getEdges());
    }

    /**
     * Converts a parsed surface into a Shape whose polygons, of any number of vertices, are kept
     * in an {@link IrregularFaceSet} over an {@link IrregularEdgeSet}.
     * @param surface the parsed surface
     * @return the shape with vertex normals, colours and the five surface properties
     */
    public static Shape toIrregularFaceSetShape(MincSurface surface) {
        IPointSet points = _toPointSet(surface);
        int[][] polygons = _toPolygons(surface);
        IrregularEdgeSet edges = new IrregularEdgeSet(points);
        IrregularFaceSet faces = new IrregularFaceSet(edges, polygons.length);

        for (int f = 0; f < polygons.length; f++) {
            int[] polygon = polygons[f];
            int[] edgeIds = new int[polygon.length];

            // Edge k runs from vertex k to the next one, so its first vertex is vertex k.
            for (int k = 0; k < polygon.length; k++) {
                // Example: polygon {4, 5, 6} adds edges 4-5, 5-6 and 6-4, the modulo closing the
                // loop back to the first vertex; an empty polygon adds a face with no edges and
                // never reaches the modulo.
                edgeIds[k] = edges.addEdge(polygon[k],
                        polygon[(k + 1) % polygon.length]);
            }

            faces.addFace(edgeIds);
        }

        return _toShape(surface, points, faces, edges);
    }

    private static Shape _toShape(MincSurface surface, IPointSet points,
        IFaceSet faces, IEdgeSet edges) {
        Shape shape = new ShapeImpl();
        shape.setVertices(points);
        shape.setEdges(edges);
        shape.setFaces(faces);

        AttributeSet attrs = shape.getAttributeSet();
        // The five surface properties become shape-level FloatAttributes under these fixed
        // lower-case names.
        attrs.addAttribute(new FloatAttribute("ambience", surface.getAmbience())); //$NON-NLS-1$
        attrs.addAttribute(new FloatAttribute("diffusion", surface.getDiffusion())); //$NON-NLS-1$
        attrs.addAttribute(new FloatAttribute("specularity", surface.getSpecularity())); //$NON-NLS-1$
        attrs.addAttribute(new FloatAttribute("specularityExponent", //$NON-NLS-1$
                surface.getSpecularityExponent()));
        attrs.addAttribute(new FloatAttribute("opacity", surface.getOpacity())); //$NON-NLS-1$

        // The vertex count comes from the point set, so the values buffer must hold that many
        // blocks, as toMincSurface builds it.
        int numVertices = points.size();
        float[] values = surface.getVertexValues().getData();
        int count = MincSurface.VERTEX_DATA_ELEMENT_COUNT;
        float[][] normals = new float[numVertices][3];
        float[][] colors = new float[numVertices][RGBA];

        // Unpacks each vertex block into [vertex][3] normals and [vertex][4] colours, the reverse
        // of the packing in toMincSurface.
        for (int v = 0; v < numVertices; v++) {
            int base = v * count;
            normals[v][0] = values[base + MincSurface.NORMAL_X_ELEMENT_NUMBER];
            normals[v][1] = values[base + MincSurface.NORMAL_Y_ELEMENT_NUMBER];
            normals[v][2] = values[base + MincSurface.NORMAL_Z_ELEMENT_NUMBER];
            colors[v][0] = values[base + MincSurface.RED_ELEMENT_NUMBER];
            colors[v][1] = values[base + MincSurface.GREEN_ELEMENT_NUMBER];
            colors[v][2] = values[base + MincSurface.BLUE_ELEMENT_NUMBER];
            colors[v][3] = values[base + MincSurface.ALPHA_ELEMENT_NUMBER];
        }

        AttributeSet vertexAttrs = points.getAttributeSet();
        vertexAttrs.addAttribute(new FloatTupleArrayAttribute(VERTEX_NORMALS, normals));

        // Vertex and face colours never both appear: when face values are present, the per-vertex
        // colours unpacked above are dropped and only FaceColors is added.
        if (surface.getFaceValues() == null) {
            vertexAttrs.addAttribute(new FloatTupleArrayAttribute(VERTEX_COLORS, colors));
        } else {
            // Colour flag 1: one colour per polygon, kept on the faces.
            float[] faceValues = surface.getFaceValues().getData();
            // Face values are read as runs of RGBA, so face 2's colour is faceValues[8..11].
            float[][] faceColors = new float[faces.size()][RGBA];

            for (int f = 0; f < faceColors.length; f++) {
                System.arraycopy(faceValues, f * RGBA, faceColors[f], 0, RGBA);
            }

            faces.getAttributeSet().addAttribute(new FloatTupleArrayAttribute(
                    FACE_COLORS, faceColors));
        }

        return shape;
    }

    private static IPointSet _toPointSet(MincSurface surface) {
        // Vertices are stored interleaved as x,y,z, and IrregularPointSet takes them as
        // [coordinate][vertex], so vertex 1 at floats 3..5 lands in coords[0][1], coords[1][1] and
        // coords[2][1].
        float[] xyz = surface.getVertices().getData();
        // The buffer's size is used rather than the array length, so only its first getSize floats
        // count.
        int numVertices = surface.getVertices().getSize() / 3;
        float[][] coords = new float[3][numVertices];

        for (int v = 0; v < numVertices; v++) {
            coords[0][v] = xyz[3 * v];
            coords[1][v] = xyz[(3 * v) + 1];
            coords[2][v] = xyz[(3 * v) + 2];
        }

        return new IrregularPointSet(coords);
    }

    private static int[][] _toPolygons(MincSurface surface) {
        int[] faces = surface.getFaces();
        int[] loops = surface.getLoops();
        int[] indices = surface.getEdges();
        int[][] polygons = new int[faces.length][];

        for (int f = 0; f < faces.length; f++) {
            // faces[f] names a loop, and a loop ends where the next one begins, the last at the
            // end of indices: loops {0, 3} over 7 indices give spans [0,3) and [3,7).
            int loop = faces[f];
            int start = loops[loop];
            int end = (loop + 1 < loops.length) ? loops[loop + 1] : indices.length;
            polygons[f] = new int[end - start];
            // Each polygon is a copy, so later changes to the surface's edges do not reach the
            // shape.
            System.arraycopy(indices, start, polygons[f], 0, end - start);
        }

        return polygons;
    }
}

/*
 * Writes a Shape as a MINC binary object file in a fixed order: the identifier and five surface
 * property floats, then the vertex count and coordinates, one normal per vertex, and the face
 * count. A color block follows, then the running face end offsets and finally every face vertex
 * index. write gets a DataWriter for the current output, and _write checks that an output is set
 * before writing and closes the writer at the end. Vertex normals are required, but vertex colors
 * are optional.
 */
package edu.ucla.loni.ccb.shapeio.minc.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.data.DataWriter;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shapeio.ShapeWriter;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;

import java.io.IOException;

public class MincBinaryShapeWriter extends ShapeWriter {
    public MincBinaryShapeWriter(ShapeWriterSpi originatingProvider) {
        super(originatingProvider);
    }

    /**
     * Writes a shape to the output of this shape writer. The vertex
     * normals must be stored in the vertex point set attribute set and
     * assigned to the attribute tag VertexNormals. The attribute must be
     * a FloatTupleArrayAttribute. If these vertex normals are not supplied
     * an exception will be thrown.
     * @param shape shape to write in the minc data format
     * @throws IOException if there is a failure writing the shape.
     */
    @Override
    public void write(Shape shape) throws IOException {
        // A DataWriter is obtained for the current output on each call, and every private write
        // step below uses this field.
        _dataWriter = DataReaderWriterFactory.getDataWriter(getOutput());
        _write(shape);
    }

    private void _write(Shape shape) throws IOException {
        _checkOutput();
        _writeHeader(shape);
        _writeVertices(shape);
        _writeVertexNormals(shape);

        // The face count sits between the normals and the color block, so moving it would shift
        // every later field in the file.
        int numFaces = shape.getFaces().size();
        _dataWriter.write(numFaces);
        _writeVertexColors(shape);
        _writeFaces(shape);
        _closeOutput();
    }

    private void _writeHeader(Shape shape) throws IOException {
        byte[] b = MincShapeConversions.BINARY_OBJECT_FILE_IDENTIFIER.getBytes();
        _dataWriter.write(b);

        AttributeSet attrs = shape.getAttributeSet();
        // The five floats go out as ambience, diffusion, specularity, specularity exponent and
        // opacity, and each lookup passes a default next to the attribute name.
        Float val = _getFloatAttribute(attrs, "ambience", 0.3f); // 0.3f is a

        // guess at MINC
        // default value
        _dataWriter.write(val.floatValue());

        val = _getFloatAttribute(attrs, "diffusion", 0.6f);
        _dataWriter.write(val.floatValue());

        val = _getFloatAttribute(attrs, "specularity", 0.6f);
        _dataWriter.write(val.floatValue());

        val = _getFloatAttribute(attrs, "specularityExponent", 60.0f);
        _dataWriter.write(val.floatValue());

        val = _getFloatAttribute(attrs, "opacity", 1f);
        _dataWriter.write(val.floatValue());
    }

    private void _writeVertices(Shape shape) throws IOException {
        float[][] coords = shape.getVertices().getPoints();

        // Points come as coordinate rows 0, 1 and 2 indexed by vertex. The vertex count is
        // therefore the length of row 0, and each vertex is written with its three values
        // interleaved.
        int numVertices = coords[0].length;
        _dataWriter.write(numVertices);

        for (int i = 0; i < numVertices; i++) {
            _dataWriter.write(coords[0][i]);
            _dataWriter.write(coords[1][i]);
            _dataWriter.write(coords[2][i]);
        }
    }

    private void _writeVertexNormals(Shape shape) throws IOException {
        AttributeSet attrs = shape.getVertices().getAttributeSet();

        // Missing normals abort with IllegalArgumentException after the header and vertices have
        // already been written.
        if (!attrs.hasAttribute("VertexNormals")) {
            throw new IllegalArgumentException("Shape must have vertex normals stored " + //$NON-NLS-1$
                " in an IPointSet Attribute " + //$NON-NLS-1$
                " named VertexNormals"); //$NON-NLS-1$
        }

        FloatTupleArrayAttribute normalsAttr = (FloatTupleArrayAttribute) attrs.getAttribute(
                "VertexNormals"); //$NON-NLS-1$
        float[][] normals = normalsAttr.get();

        // Normals are stored one row per vertex, unlike the coordinate rows above, and only the
        // first three components of each row are written.
        int numVertices = normals.length;

        for (int i = 0; i < numVertices; i++) {
            _dataWriter.write(normals[i][0]);
            _dataWriter.write(normals[i][1]);
            _dataWriter.write(normals[i][2]);
        }
    }

    private void _writeVertexColors(Shape shape) throws IOException {
        AttributeSet attrs = shape.getVertices().getAttributeSet();

        // Without a VertexColors attribute, the surface gets a single color. Flag 2 instead means
        // one color per vertex follows.
        if (!attrs.hasAttribute("VertexColors")) {
            // Flag 0 is followed by one RGBA for the whole surface: mid grey, fully opaque,
            // written as four bytes like the per-vertex colors.
            _dataWriter.write(0);
            _writeMincBinaryObjRGBA(_dataWriter, new float[] { 0.5f, 0.5f, 0.5f, 1.0f });
        } else {
            _dataWriter.write(2); // red/green/blue colors for each vertex

            FloatTupleArrayAttribute colorsAttr = (FloatTupleArrayAttribute) attrs.getAttribute(
                    "VertexColors"); //$NON-NLS-1$
            float[][] rgba = colorsAttr.get();
            // Each color row needs at least four components on a 0..1 scale, since
            // _writeMincBinaryObjRGBA reads indices 0 to 3 and scales them by 255.
            int numVertices = rgba.length;

            for (int i = 0; i < numVertices; i++) {
                _writeMincBinaryObjRGBA(_dataWriter, rgba[i]);
            }
        }
    }

    private void _writeFaces(Shape shape) throws IOException {
        IFaceSet faces = shape.getFaces();
        int numFaces = faces.size();
        int nextIndex = 0;
        int countsThisLine = 0;
        int[] faceIndices = null;

        // The first pass writes each face's running end offset. For faces of 3, 3 and 4 vertices
        // it writes 3, 6 and 10, so the last value is the total number of indices that follow.
        for (int face = 0; face < numFaces; face++) {
            faceIndices = faces.getVertexIndices(face);
            nextIndex += faceIndices.length;
            _dataWriter.write(nextIndex);
            countsThisLine++;
        }

        // The second pass writes all faces' vertex indices back to back, and the offsets from the
        // first pass mark where each face ends.
        for (int face = 0; face < numFaces; face++) {
            faceIndices = faces.getVertexIndices(face);

            for (int vtx = 0; vtx < faceIndices.length; vtx++) {
                _dataWriter.write(faceIndices[vtx]);
            }
        }
    }

    /**
     * An unset output raises an unchecked IllegalStateException rather than IOException.
     */
    private void _checkOutput() throws IllegalStateException {
        if (_output == null) {
            throw new IllegalStateException(
                "Minc Binary Shape Writer output has not been set"); //$NON-NLS-1$
        }
    }

    /**
     * Each component is multiplied by 255 before conversion to a byte, so 0.5 becomes 127.5 and
     * 1.0 becomes 255. MincShapeConversions.floatToByte decides how that float becomes a byte.
     */
    private void _writeMincBinaryObjRGBA(DataWriter os, float[] rgba)
        throws IOException {
        byte[] bytes = new byte[MincShapeConversions.RGBA];
        bytes[0] = MincShapeConversions.floatToByte(rgba[0] * 255.0f);
        bytes[1] = MincShapeConversions.floatToByte(rgba[1] * 255.0f);
        bytes[2] = MincShapeConversions.floatToByte(rgba[2] * 255.0f);
        bytes[3] = MincShapeConversions.floatToByte(rgba[3] * 255.0f);
        os.write(bytes);
    }

    private void _closeOutput() throws IOException {
        _dataWriter.close();
    }
}

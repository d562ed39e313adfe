/*
 * Reads one shape from ASCII Tm input. The input holds two counts, then three coordinates per
 * vertex, then each face as its size followed by its vertex indices. setInput clears the cached
 * _TmShape, which this class only ever clears and never sets. _read first builds the vertex set
 * and then hands it to CGALFaceSet, so face indices refer to the order in which vertices were
 * read.
 */
package edu.ucla.loni.ccb.shapeio.tm.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.data.util.DataStreamType;
import edu.ucla.loni.ccb.shape.data.util.PrimitiveDataReader;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.tm.TmIO;

import java.io.IOException;

/**
 * Base of the Tm readers: parses the Tm layout described in {@link TmIO} from the reader's
 * data reader.
 */
public abstract class TmShapeReader extends ShapeReader {

    /**
     * The shape read from the current input, or null before it is read.
     */
    protected Shape _TmShape = null;

    /**
     * @param originatingProvider
     *            the provider creating this reader
     */
    protected TmShapeReader(ShapeReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    /**
     * Sets the input and discards a shape read from an earlier input.
     */
    @Override
    public void setInput(Object input, boolean seekForwardOnly) {
        super.setInput(input, seekForwardOnly, false);
        // Cleared after the input changes, so a shape parsed from the previous input is never
        // returned for the new one.
        _TmShape = null;
    }

    @Override
    public boolean isAscii() {
        return true;
    }

    /**
     * Reads one shape: the counts, the vertices, then the faces.
     *
     * @return the shape, with faces unless the face count is 0
     * @throws IOException
     *             if the input is unset or unsupported, ends early, or holds a bad count or index
     */
    protected Shape _read() throws IOException {
        // _dataReader comes from the base class once the input is set; null means there is nothing
        // this reader can parse, so it fails before reading any number.
        if (_dataReader == null) {
            throw new IOException("Unsupported or unset Tm input source: " + getInput());
        }
        // Every number is parsed as ASCII text, strictly in the order counts, vertices, faces.
        PrimitiveDataReader reader = new PrimitiveDataReader(_dataReader, DataStreamType.ASCII);
        int numVertices = reader.readInt();
        int numFaces = reader.readInt();
        // Negative counts are rejected here because they are used as array sizes below.
        if (numVertices < 0 || numFaces < 0) {
            throw new IOException("Negative Tm count: " + numVertices + " " + numFaces);
        }
        // Coordinates are stored one row per axis, so vertex i is (coords[0][i], coords[1][i],
        // coords[2][i]).
        float[][] coords = new float[3][numVertices];
        for (int i = 0; i < numVertices; i++) {
            for (int d = 0; d < 3; d++) {
                coords[d][i] = reader.readFloat();
            }
        }
        // Progress reaches half once all vertices are read, before any face is parsed.
        setProgress(50);
        ShapeImpl shape = new ShapeImpl();
        IrregularPointSet points = new IrregularPointSet(coords);
        shape.setVertices(points);
        // With a face count of 0, no face data is read and the shape keeps only its vertices.
        if (numFaces > 0) {
            int[][] faces = new int[numFaces][];
            for (int f = 0; f < numFaces; f++) {
                // Faces may differ in size; a size of 0 gives an empty face array.
                int size = reader.readInt();
                if (size < 0) {
                    throw new IOException("Negative Tm face size: " + size);
                }
                faces[f] = new int[size];
                for (int k = 0; k < size; k++) {
                    faces[f][k] = reader.readInt();
                }
            }
            // An IllegalArgumentException from CGALFaceSet is rethrown as an IOException carrying
            // it as the cause, so callers of _read see a single failure type.
            try {
                shape.setFaces(new CGALFaceSet(points, faces));
            } catch (IllegalArgumentException iae) {
                throw new IOException("Bad Tm face: " + iae.getMessage(), iae);
            }
        }
        setProgress(100);
        return shape;
    }
}

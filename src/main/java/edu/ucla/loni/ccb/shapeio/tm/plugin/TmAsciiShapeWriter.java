/*
 * Writes a shape as Tm text in three passes over one output: a count line, one line of three
 * coordinates per vertex, then one line per face with its vertex count and indices. Progress is
 * reported as 50 after the vertices and 100 at the end, and the output is flushed last. The output
 * must be set before write is called.
 */
package edu.ucla.loni.ccb.shapeio.tm.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shapeio.ShapeAsciiWriter;
import edu.ucla.loni.ccb.shapeio.ShapeIO;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;
import edu.ucla.loni.ccb.shapeio.tm.TmIO;

import java.io.IOException;

/**
 * Writes a shape's vertices and faces in the ASCII Tm layout described in {@link TmIO}.
 * Attributes are not written. Points of fewer than three coordinates get zeros, further
 * coordinates are left out.
 */
public class TmAsciiShapeWriter extends ShapeAsciiWriter {

    public TmAsciiShapeWriter(ShapeWriterSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public boolean isAscii() {
        return true;
    }

    /**
     * @throws IllegalArgumentException
     *             if the shape or its vertices are null
     */
    public void write(Shape shape) throws IOException {
        ShapeIO.validate(shape);
        // Fails before anything is written when no output is set.
        if (_dataWriter == null) {
            throw new IOException("Tm output not set.");
        }
        IPointSet vertices = shape.getVertices();
        if (vertices == null) {
            throw new IllegalArgumentException("A shape without vertices cannot be written as Tm.");
        }
        IFaceSet faces = shape.getFaces();
        int numVertices = vertices.size();
        // A null face set counts as zero faces, so the count line reads, for example, 8 0 and no
        // face lines follow.
        int numFaces = (faces == null) ? 0 : faces.size();

        // The count line comes first: vertex count, a space, then face count.
        writeLine(numVertices + _space + numFaces + _newline);
        float[][] coords = vertices.getPoints();
        for (int i = 0; i < numVertices; i++) {
            StringBuffer line = new StringBuffer();
            for (int d = 0; d < 3; d++) {
                // Missing dimensions print as a formatted zero, so a 2D point still gets three
                // values; dimensions past the third are never read.
                line.append((d < coords.length) ? format(coords[d][i]) : format(0f));
                // Spaces follow the first two values and a newline ends each vertex line after the
                // third.
                line.append((d < 2) ? _space : _newline);
            }
            writeLine(line.toString());
        }
        setProgress(50);
        for (int f = 0; f < numFaces; f++) {
            int[] face = faces.getVertexIndices(f);
            // A face line starts with its size. For example, a quad over vertices 0, 1, 2 and 3
            // gives 4 0 1 2 3.
            StringBuffer line = new StringBuffer().append(face.length);
            for (int index : face) {
                line.append(_space).append(index);
            }
            writeLine(line.append(_newline).toString());
        }
        setProgress(100);
        _dataWriter.flush();
    }
}

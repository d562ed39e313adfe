/*
 * Splits each face of a shape into triangles, keeping triangles as they are and cutting each
 * quadrilateral along the diagonal from its first to its third vertex. canResample checks that
 * every face has three or four vertices. resample does the split and throws on any other size, so
 * calling canResample first is not required. The result is a new shape built on the source shape's
 * point set, with edges and faces taken from the triangulated face set.
 */
package edu.ucla.loni.ccb.shape.geometry.transformations;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.math.CalculationException;

import java.util.Vector;

/**
 * <p>
 * Splits the triangular and quadrilateral faces of a shape into triangles.
 * </p>
 */
public class QuadResampler implements Resampler {

    private Shape _shape;


    public QuadResampler(Shape shape) {
        _shape = shape;
    }

    /**
     * @see Resampler#canResample()
     */
    public boolean canResample() {
        IFaceSet faces = _shape.getFaces();
        int size = faces.size();
        for (int faceIndex = 0; faceIndex < size; faceIndex++) {
            int[] vertexIndice = faces.getVertexIndices(faceIndex);
            int edgesInFace = vertexIndice.length;
            // A single face with any other vertex count, including fewer than three, rejects the
            // whole shape; a shape with no faces passes.
            if ((edgesInFace != 3) && (edgesInFace != 4)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @see Resampler#resample()
     */
    public Shape resample() throws CalculationException,
            InappropriateGeometryException {
        IPointSet pointSet = _shape.getVertices();
        IFaceSet faces = _shape.getFaces();

        // create each face as 3 sided faces
        Vector triangleMeshes = new Vector();
        for (int i = 0; i < faces.size(); i++) {
            int[] faceVertexIndice = faces.getVertexIndices(i);
            int numVertices = faceVertexIndice.length;

            int[] triangleVertex;
            if (numVertices == 3) {
                triangleVertex = new int[3];
                triangleVertex[0] = faceVertexIndice[0];
                triangleVertex[1] = faceVertexIndice[1];
                triangleVertex[2] = faceVertexIndice[2];
                triangleMeshes.add(triangleVertex);
            } else if (numVertices == 4) {
                triangleVertex = new int[3];
                triangleVertex[0] = faceVertexIndice[0];
                triangleVertex[1] = faceVertexIndice[1];
                triangleVertex[2] = faceVertexIndice[2];
                triangleMeshes.add(triangleVertex);

                // The second triangle shares the 0-2 diagonal with the first and keeps the same
                // winding; quad (10,11,12,13) becomes (10,11,12) and (10,12,13).
                triangleVertex = new int[3];
                triangleVertex[0] = faceVertexIndice[0];
                triangleVertex[1] = faceVertexIndice[2];
                triangleVertex[2] = faceVertexIndice[3];
                triangleMeshes.add(triangleVertex);
            } else {
                // Reached exactly when canResample would have returned false for this shape.
                throw new CalculationException("Cannot triangulate face #"
                        + i + " because it contains " + numVertices
                        + " vertices");
            }
        } // for - each face

        int numOfTriangle = triangleMeshes.size();
        int[][] triangleFaces = new int[numOfTriangle][3];

        // The rows allocated on the line above are replaced by the stored arrays, because the face
        // set constructor takes an int[][].
        for (int i = 0; i < numOfTriangle; i++) {
            triangleFaces[i] = (int[]) triangleMeshes.get(i);
        }

        CGALFaceSet cGALFaceSet = new CGALFaceSet(pointSet, triangleFaces);
        Shape newShape = new ShapeImpl();
        newShape.setVertices(pointSet);
        IEdgeSet newEdges = cGALFaceSet.getEdges();
        newShape.setEdges(newEdges);
        newShape.setFaces(cGALFaceSet);

        // The id records the triangle count; two triangles plus one quad give "Triangulated faces:
        // 4".
        newShape.setId("Triangulated faces: " + cGALFaceSet.size());
        return newShape;
    }

}

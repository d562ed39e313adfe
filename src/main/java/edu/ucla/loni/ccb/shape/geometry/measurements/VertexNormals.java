package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.math.VectorMath;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>VertexNormals</code> calculates the vertex normals, given a shape or the required inputs.
 * <p>
 * Briefly,  face normal vectors are calculated, and then  the normals of each of the
 * faces connected to the vertex are averaged to construct the surface normal vectors.
 * <p>
 * Vertex normals are normalized before they are returned.  Unless the faces are already a CGAL face set,
 * they are converted to a CGAL vertex to face relationship for the calculation.
 */
public class VertexNormals {
    IFaceSet _faces;
    IEdgeSet _edges;
    IPointSet _points;
    /**
     * When true, a vertex whose face normals cancel out drops faces until the sum is non-zero.
     * When false, that case throws.
     */
    boolean _fix;
    public static final boolean DEFAULT_FIX_NORMALS = true;

    private static final int VERTEX_DIM = 3;

    private static final int FACE_SIZE = 3;     // number of points in a triangular face

    /**
     * {@code VertexNormal} constructor requires a shape.
     *
     * @param shape
     * @param fixNormals indicates weather to fix the normals in the case of zeroed face normals.
     */
    public VertexNormals(Shape shape, boolean fixNormals) {
        this._faces = shape.getFaces();
        this._points = shape.getVertices();
        this._edges = shape.getEdges();
        this._fix = fixNormals;
    }

    /**
     * {@code VertexNormal} constructor requires a shape.  It uses the static default argument for the 'fixNormals'
     * argument.
     *
     * @param shape
     */
    public VertexNormals(Shape shape) {
        this._faces = shape.getFaces();
        this._points = shape.getVertices();
        this._edges = shape.getEdges();
        this._fix = DEFAULT_FIX_NORMALS;
    }

    /**
     * Method {@code normals} performs the algorithm to determine the normals at each vertex of the shape
     * for which the VertexNormals object is constructed.
     *
     * @return array of float arrays, each of length 3
     */
    public float[][] normals() {
        // Every face must be a triangle. Degenerate faces (zero cross product) get a null normal
        // and are skipped for every vertex.
        float[][] faceNormals = new float[_faces.size()][];
        // The inner sizes are placeholders; each row is replaced by the face's own index array
        // below.
        int[][] faceIndices = new int[_faces.size()][_points.getPointDimensions()];
        for (int i = 0; i < _faces.size(); i++) {   // build the normalized 'ideal' face normal vectors
            faceIndices[i] = _faces.getVertexIndices(i);
            if (faceIndices[i].length != FACE_SIZE) {
                throw new IllegalArgumentException("VertexNormal::normals(): Vertex Normal calculation expected triangular faces");
            }
            float[] pointA = _points.getPoint(faceIndices[i][0]);
            float[] pointB = _points.getPoint(faceIndices[i][1]);
            float[] pointC = _points.getPoint(faceIndices[i][2]);
            // (B−A) × (C−B) gives a normal that follows the A→B→C winding, so faces must share a
            // winding for averaging to make sense.
            float[] vectorA = VectorMath.difference(pointB, pointA);
            float[] vectorB = VectorMath.difference(pointC, pointB);
            float[] cross = VectorMath.cross(vectorA, vectorB);
            if (VectorMath.magnitude(cross) == 0.0f) {
                faceNormals[i] = null;
            } else {
                faceNormals[i] = VectorMath.normalize(cross);
            }
        }

        float[][] normals = new float[_points.size()][];
        // create the face set
        IFaceSet cgalFaceSet = (_faces instanceof CGALFaceSet) ? _faces : new CGALFaceSet(_points, faceIndices);
        faceIndices = null;             // dont need them anymore
        for (int i = 0; i < _points.size(); i++) {     // for each vertex in the shape
            float[] vertexNormal = new float[VERTEX_DIM];
            int[] adjacentFaces = cgalFaceSet.getFaceIndices(i);  //adjacent face list, for each vertex
            // Vertices with no adjacent faces, or only degenerate ones, get a zero vector rather
            // than a unit normal.
            if (adjacentFaces == null) {
                normals[i] = vertexNormal;
                continue;
            }
            List<Integer> validFaces = _constructValidFaceList(adjacentFaces, faceNormals);
            if (validFaces == null) {     //  no valid faces,just return a zero
                normals[i] = vertexNormal;
                continue;
            }
            normals[i] = _computeNormalizedAverageNormal(validFaces, faceNormals, _fix);
        }
        return normals;
    }

    /**
     * Sums the unit face normals, then normalizes. If the sum is zero, e.g. (0,0,1)+(0,0,−1), the
     * last face is dropped from the caller's list and the sum is retried, giving (0,0,1).
     * Recursion ends by one face, since a single unit normal is never zero.
     */
    private static float[] _computeNormalizedAverageNormal(List<Integer> adjacentFaces, float[][] faceNormals, boolean fixNormals) {
        float[] vertexNormal = new float[VERTEX_DIM];
        for (int j = 0; j < adjacentFaces.size(); j++) {
            // only consider valid faces, i.e. non-zero normals
            for (int k = 0; k < vertexNormal.length; k++) {
                vertexNormal[k] += faceNormals[adjacentFaces.get(j)][k];
            }
        }
        if (VectorMath.magnitude(vertexNormal) == 0.0f) {
            if (!fixNormals) {
                throw new IllegalArgumentException("Error, expected the average face normal to be non-zero.");
            }
            /* remove the last face and try again */
            adjacentFaces.remove(adjacentFaces.size() - 1);
            return _computeNormalizedAverageNormal(adjacentFaces, faceNormals, fixNormals);
        }
        return VectorMath.normalize(vertexNormal);
    }

    /**
     * Keeps only faces with a non-null normal. Returns null, not an empty list, when none remain.
     */
    private static List<Integer> _constructValidFaceList(int[] adjacentFaces,
                                                         float[][] faceNormals) {
        List<Integer> adj = new ArrayList<Integer>(adjacentFaces.length);
        for (int i = 0; i < adjacentFaces.length; i++) {
            if (faceNormals[adjacentFaces[i]] != null) {
                adj.add(adjacentFaces[i]);
            }
        }
        if (adj.size() == 0) {
            return null;
        }
        return adj;
    }
}

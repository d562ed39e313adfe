package edu.ucla.loni.ccb.shape.geometry.transformations;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.geometry.util.PolygonUtility;
import edu.ucla.loni.ccb.shape.math.CalculationException;

import java.util.Vector;

/**
 * <p>
 * Triangulates the polygonal faces of a mesh by ear clipping.
 * </p>
 */
public class SimplePolygonMeshResampler implements Resampler {

    private IFaceSet _faceSet;

    private IEdgeSet _edgeSet;

    private IPointSet _pointSet;

    /**
     * Counted once at construction; resample triangulates exactly this many faces.
     */
    private int _numOfFaces;


    /**
     * Only the shape's faces are used; the points come from the face set's edges.
     */
    public SimplePolygonMeshResampler(Shape shape) {
        _setUp(shape.getFaces());
    }

    public SimplePolygonMeshResampler(IFaceSet faceSet) {
        _setUp(faceSet);
    }

    /**
     * @see Resampler#canResample()
     */
    public boolean canResample() {
        FaceSetOrientationNormalizer normalizer = new FaceSetOrientationNormalizer(
                _faceSet);
        boolean orientation = normalizer.areFacesConsistentlyOriented();
        // The result is exactly the orientation check. Face sizes and planarity are only met
        // inside resample, which can still throw.
        if (orientation != true) {
            return orientation;
        } else {
            return true;
        }
    }

    /**
     * @return resampeled Shape @see Resampler#resample()
     */
    public Shape resample() throws CalculationException,
            InappropriateGeometryException {
        Shape newShape;
        IEdgeSet newEdges;
        // One face set collects the triangles of every face, over the same points.
        CGALFaceSet cGALFaceSet = new CGALFaceSet(_pointSet);

        for (int faceIndex = 0; faceIndex < _numOfFaces; faceIndex++) {
            int[] faceVertexIndice = _faceSet.getVertexIndices(faceIndex);
            int numOfVertices = faceVertexIndice.length;
            // An n-gon clips into n-2 triangles, e.g. a pentagon into 3. Two vertices give none,
            // and fewer than two make the size negative and throw NegativeArraySizeException.
            int numOfTriangles = numOfVertices - 2;
            int[][] triangleFaces = new int[numOfTriangles][3];
            // Holds global vertex indices in face order and loses one entry per clipped ear, so
            // list positions drift from face positions after the first clip.
            Vector<Integer> polygon = new Vector<Integer>();

            // get coords
            float[][] coord = new float[numOfVertices][3];
            for (int vertexIndex = 0; vertexIndex < numOfVertices; vertexIndex++) {
                polygon.addElement(new Integer(faceVertexIndice[vertexIndex]));
                coord[vertexIndex] = _pointSet
                        .getPoint(faceVertexIndice[vertexIndex]);
            }

            // determine what kind of vertex it is
            int[] catagorizedVertex = PolygonUtility
                    .characteristicOfVertex(coord);

            // add ear vertex to earVertexList
            Vector<Integer> earVertexList = new Vector<Integer>();
            for (int vertexIndex = 0; vertexIndex < numOfVertices; vertexIndex++) {
                if (catagorizedVertex[vertexIndex] == PolygonUtility.EAR_VERTEX) {
                    earVertexList.addElement(new Integer(
                            faceVertexIndice[vertexIndex]));
                }
            }

            // do for each triangle
            for (int count = 0; count < numOfTriangles; count++) {
                // Running out of ears before all n-2 triangles are made ends the face with
                // InappropriateGeometryException.
                int earVertex = -1;
                // pick the first available ear vertex from earVertexList
                if (earVertexList.size() == 0) { 
                    // throw a error!
                    throw new InappropriateGeometryException("Face "
                            +faceIndex+" consists of " +
                            "vertices that do " +
                            "not lie in the " +
                            "same plane.");
                } else {
                    // Always the oldest ear in the list; newly found ears are appended at the end.
                    earVertex = earVertexList.elementAt(0).intValue(); // get the
                                                                       // ear
                                                                       // vertex
                }
                // Ears are stored as global indices, so their current position has to be looked up
                // in the shrinking polygon.
                int indexOfEarVertex = polygon
                        .indexOf(earVertexList.elementAt(0));

                // find left vertex and right vertex
                int leftVertex = -1;
                int rightVertex = -1;
                // The polygon is cyclic: the first vertex's left neighbour is the last one, and
                // the last vertex's right neighbour is the first.
                if (indexOfEarVertex == 0) {
                    leftVertex = polygon.elementAt(polygon.size() - 1)
                            .intValue();
                    rightVertex = polygon.elementAt(indexOfEarVertex + 1)
                            .intValue();
                } else if (indexOfEarVertex + 1 == polygon.size()) {
                    leftVertex = polygon.elementAt(indexOfEarVertex - 1)
                            .intValue();
                    rightVertex = polygon.elementAt(0).intValue();
                } else {
                    leftVertex = polygon.elementAt(indexOfEarVertex - 1)
                            .intValue();
                    rightVertex = polygon.elementAt(indexOfEarVertex + 1)
                            .intValue();
                }

                // Create new triangle
                triangleFaces[count][0] = leftVertex;
                // The order left, ear, right follows the polygon's order, so every triangle keeps
                // the face's winding.
                triangleFaces[count][1] = earVertex;
                triangleFaces[count][2] = rightVertex;

                // update earVertexList and polygon, also check if we
                // encounter new ear
                earVertexList.remove(0); // remove the ear vertex from
                                            // earVertexList anyways
                polygon.remove(indexOfEarVertex); // remove the ear vertex from
                                                    // polygon
                float[][] newCoord = new float[polygon.size()][3];
                // Coordinates are rebuilt from the shrunken polygon so the neighbours are
                // classified with the ear already gone.
                for (int vertexIndex = 0; vertexIndex < polygon.size(); vertexIndex++) {
                    newCoord[vertexIndex] = _pointSet.getPoint(polygon
                            .elementAt(vertexIndex).intValue());
                }
                // -10 is only a placeholder; every branch below overwrites both values.
                int characterLeftVertex = -10;
                int characterRightVertex = -10;
                // left neighbor and right neighbor
                if (indexOfEarVertex == 0) {
                    // Removing an ear changes only the corners at its two neighbours, so only they
                    // are reclassified and added to or dropped from the ear list. When the ear was
                    // first, its left neighbour is now the last position and its right neighbour
                    // is position 0.
                    characterLeftVertex = PolygonUtility
                            .characteristicOfVertex(newCoord,
                                    polygon.size() - 1);
                    characterRightVertex = PolygonUtility
                            .characteristicOfVertex(newCoord, 0);
                    // Update earVertexList
                    if (characterLeftVertex == PolygonUtility.EAR_VERTEX) {
                        // if it's an ear vertex
                        // add if it's not in the list
                        if (!earVertexList.contains(polygon
                                .elementAt(polygon.size() - 1))) {
                            // The contains check keeps each vertex in the ear list at most once.
                            earVertexList.add(polygon
                                    .elementAt(polygon.size() - 1));
                        }
                    } else { // if the left vertex is not ear vertex
                        // check if this vertex is in earVertexList, if so,
                        // remove it
                        earVertexList.remove(polygon.elementAt(polygon
                                .size() - 1));
                    }

                    if (characterRightVertex == PolygonUtility.EAR_VERTEX) {
                        // if it's an ear vertex
                        // add if it's not in the list
                        if (!earVertexList.contains(polygon
                                .elementAt(0))) {
                            earVertexList.add(polygon.elementAt(0));
                        }

                    } else { // if it's not ear vertex
                        // check if this vertex is in earVertexList, if so,
                        // remove it
                        earVertexList.remove(polygon.elementAt(0));
                    }

                } else if (indexOfEarVertex == polygon.size()) {
                    // The ear was the last vertex, so after removal indexOfEarVertex equals the
                    // new size. Its left neighbour is the new last position and its right
                    // neighbour wraps to 0.
                    characterLeftVertex = PolygonUtility
                            .characteristicOfVertex(newCoord,
                                    polygon.size() - 1);
                    characterRightVertex = PolygonUtility
                            .characteristicOfVertex(newCoord, 0);

                    // Update earVertexList
                    if (characterLeftVertex == PolygonUtility.EAR_VERTEX) {
                        // if it's an ear vertex
                        // add, if it is not in the list
                        if (!earVertexList.contains(polygon
                                .elementAt(polygon.size() - 1))) {
                            earVertexList.add(polygon
                                    .elementAt(polygon.size() - 1));
                        }
                    } else { // if the left vertex is not ear vertex
                        // check if this vertex is in earVertexList, if so,
                        // remove it
                        earVertexList.remove(polygon.elementAt(polygon
                                .size() - 1));
                    }

                    if (characterRightVertex == PolygonUtility.EAR_VERTEX) {
                        // if it's an ear vertex
                        // add if it's not in the list
                        if (!earVertexList.contains(polygon
                                .elementAt(0))) {
                            earVertexList.add(polygon.elementAt(0));
                        }
                    } else { // if it's not ear vertex
                        // check if this vertex is in earVertexList, if so,
                        // remove it
                        earVertexList.remove(polygon.elementAt(0));
                    }

                } else {
                    // The ear was interior: its left neighbour stays at index-1 and its right
                    // neighbour has shifted down into index.
                    characterLeftVertex = PolygonUtility
                            .characteristicOfVertex(newCoord,
                                    indexOfEarVertex - 1);
                    characterRightVertex = PolygonUtility
                            .characteristicOfVertex(newCoord, indexOfEarVertex);

                    if (characterLeftVertex == PolygonUtility.EAR_VERTEX) {
                        if (!earVertexList.contains(polygon
                                .elementAt(indexOfEarVertex - 1))) {
                            earVertexList.add(polygon
                                    .elementAt(indexOfEarVertex - 1));
                        }
                    } else {    // it's not ear vertex
                        // The Integer element selects Vector.remove(Object), which removes by value;
                        // an int would remove by position. Removing a value that is absent does
                        // nothing.
                        earVertexList.remove(polygon.elementAt(indexOfEarVertex - 1));
                    }

                    if (characterRightVertex == PolygonUtility.EAR_VERTEX) {
                        if (!earVertexList.contains(polygon
                                .elementAt(indexOfEarVertex))) {
                            earVertexList.add(polygon.elementAt(indexOfEarVertex));
                        }
                    } else {   // it's not an ear vertex
                        earVertexList.remove(polygon.elementAt(indexOfEarVertex));
                    }
                }

            } // for - each triangle

            // add to cgalfaceset
            for (int i = 0; i < triangleFaces.length; i++) {
                // Triangles are appended face by face, so the output stays grouped in source face
                // order.
                cGALFaceSet.addFaceVertices(triangleFaces[i]);
            }
        }
        // Neighbours are computed once, after every triangle has been added.
        cGALFaceSet.computeNeighbors();
        newShape = new ShapeImpl();
        newShape.setVertices(_pointSet);
        newEdges = cGALFaceSet.getEdges();
        newShape.setEdges(newEdges);
        newShape.setFaces(cGALFaceSet);

        // The id records the total, e.g. one pentagon and one quad give "Triangulated faces: 5".
        newShape.setId("Triangulated faces: " + cGALFaceSet.size());

        return newShape;
    }

    /**
     * The points come from the face set's edge set, not from the shape given to the constructor.
     */
    private void _setUp(IFaceSet faceSet) {
        _faceSet = faceSet;
        _edgeSet = faceSet.getEdges();
        _pointSet = _edgeSet.getPoints();
        _numOfFaces = _faceSet.size();
    }

}

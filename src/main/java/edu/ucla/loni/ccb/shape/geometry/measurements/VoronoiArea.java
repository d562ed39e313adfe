/*
 * Computes a per-vertex area on a triangulated surface by summing, over each face touching the
 * vertex, the vertex's share of that face. A non-obtuse face gives the cotangent-weighted Voronoi
 * share. An obtuse face gives half its area to the obtuse vertex and a quarter to each other
 * vertex. Across a face's three vertices the shares add up to the face's area, for example 1/2 +
 * 1/4 + 1/4 for an obtuse face.
 */
package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.math.CalculationException;
import edu.ucla.loni.ccb.shape.math.VectorMath;

public class VoronoiArea implements FaceSetScalar {

    private IFaceSet _faces;
    private IPointSet _points;
    private int _dimension;
    private int _numberOfPoints;


    /**
     * The constructor rejects a null face set and any face without exactly three vertices, so
     * later calls can assume triangles.
     */
    public VoronoiArea(IFaceSet faceSet) throws InappropriateGeometryException {
        if (faceSet == null) {
            throw new InappropriateGeometryException("Face Set is null");
        }
        this._faces = faceSet;
        this._points = this._faces.getEdges().getPoints();
        this._dimension = this._points.getPointDimensions();
        // The point count is cached once, so calculate() sizes its result from the set as it was
        // at construction.
        this._numberOfPoints = this._points.size();
        int numFaces = this._faces.size();

        for (int i = 0; i < numFaces; i++) {
            int numOfVertices = this._faces.getVertexIndices(i).length;
            if (numOfVertices != 3) {
                throw new InappropriateGeometryException("Face " + i + " consists of" + numOfVertices + " vertices. Triangulated surface mesh must be used.");
            }
        }
    }

    /**
     * Fills one entry per point by calling calculate(int) for each index in turn.
     */
    public float[] calculate() throws CalculationException {
        float[] voronoiArea = new float[this._numberOfPoints];

        for (int pointIndex = 0; pointIndex < _numberOfPoints; pointIndex++) {
            voronoiArea[pointIndex] = this.calculate(pointIndex);
        }

        return voronoiArea;
    }


    public float calculate(int index) throws IllegalArgumentException, CalculationException {
        if (index >= _points.size()) {
            throw new IllegalArgumentException("Index value of " + index + " is invalid.");
        }

        float voronoiArea = 0;
        double voronoiAreaInATriangle = 0;
        double areaOfTriangle = 0;
        // These are the faces that share the vertex, and each one adds its share to the total.
        int[] facesConnected = this._faces.getFaceIndices(index);

        // a. when all angles are not more than 90 degree
        // b. when angle at a point is greater than 90 degrees
        for (int i = 0; i < facesConnected.length; i++) {
            int[] vertiesInTriangleFace = this._faces.getVertexIndices(facesConnected[i]);
            int pointQ = -1;
            int pointR = -1;

            //Get corresponding Q and R points
            for (int j = 0; j < vertiesInTriangleFace.length; j++) {
                if (vertiesInTriangleFace[j] != index) {
                    if (pointQ == -1) {
                        pointQ = vertiesInTriangleFace[j];
                    } else {
                        pointR = vertiesInTriangleFace[j];
                    }
                }
            }

            float[] pivotalPoint = new float[_dimension];
            float[] leftPoint = new float[_dimension];
            float[] rightPoint = new float[_dimension];

            pivotalPoint = _points.getPoint(index);
            leftPoint = _points.getPoint(pointQ);
            rightPoint = _points.getPoint(pointR);

            try {
                float angleQ = VectorMath.vectorAngle(pivotalPoint, leftPoint, rightPoint);
                float angleR = VectorMath.vectorAngle(pivotalPoint, rightPoint, leftPoint);
                // The pivot angle is derived from the triangle angle sum, pi minus the other two
                // angles.
                float pivotAngle = (float) (Math.PI - (angleQ + angleR));

                float[] leftEdgeVector = VectorMath.difference(pivotalPoint, leftPoint);
                float magnitudeOfLeftEdge = VectorMath.magnitude(leftEdgeVector);

                float[] rightEdgeVector = VectorMath.difference(pivotalPoint, rightPoint);
                float magnitudeOfRightEdge = VectorMath.magnitude(rightEdgeVector);
                // Area is half the product of the two edges at the pivot and the sine of the angle
                // between them. Two unit edges at 90 degrees give 0.5.
                areaOfTriangle = Math.sin(pivotAngle) * magnitudeOfLeftEdge * magnitudeOfRightEdge / 2;

                // The tests are strict, so a right angle falls through to the cotangent formula,
                // where cot(pi/2) = 0 drops one term.
                if ((angleQ > Math.PI / 2) || (angleR > Math.PI / 2)) {
//        		Area = 1/4*Area of ABC
                    voronoiArea += (float) (areaOfTriangle / 4);
                } else if (pivotAngle > Math.PI / 2) {
//                    Area of ABC/2
                    voronoiArea += (float) (areaOfTriangle / 2);
                } else {
                    // For an equilateral face with side 1, each cotangent is about 0.577, giving
                    // (0.577 + 0.577) / 8 ≈ 0.144, which is one third of the face area 0.433.
                    voronoiAreaInATriangle = ((magnitudeOfLeftEdge * magnitudeOfLeftEdge * (1 / Math.tan(angleR))) +
                            (magnitudeOfRightEdge * magnitudeOfRightEdge * (1 / Math.tan(angleQ))));
                    voronoiArea += (float) (voronoiAreaInATriangle / 8);
                }
            } catch (InappropriateGeometryException ige) {
                // The message reports i, the face's position in the connected list, not its index
                // in the face set.
                throw new CalculationException("Unable to calculate area of face#" + i + " Reason:" + ige.getMessage());
            }
        }

        return voronoiArea;
    }
}

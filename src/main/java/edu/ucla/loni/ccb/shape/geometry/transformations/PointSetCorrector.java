package edu.ucla.loni.ccb.shape.geometry.transformations;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.geometry.measurements.Distance;
import edu.ucla.loni.ccb.shape.geometry.measurements.EuclideanDistance;
import edu.ucla.loni.ccb.shape.geometry.util.PointSetValidator;

/**
 * Moves each vertex flagged by PointSetValidator along the line toward one of its face neighbors.
 */
public class PointSetCorrector {

  public Distance _distanceMetric;

  public final static float LEAST_DISTANCE = 0.000001f;

  private Shape _shape;

  public PointSetCorrector(Shape shape) {
	this._distanceMetric = new EuclideanDistance();
    this._shape = shape;
  }

  public PointSetCorrector(Shape shape, Distance distanceMetric) {
    this._shape = shape;
    this._distanceMetric = distanceMetric;
  }

  /**
   * Returns the same Shape object, with its vertices replaced.
   */
  public Shape restore() {
    return restore(LEAST_DISTANCE);
  }

  public Shape restore(float least_distance) {
    PointSetValidator validator = new PointSetValidator(this._shape
        .getVertices(), this._distanceMetric);

    int[] vertexIndices = validator.validate(least_distance);
    int size = 0;

    // A null result from the validator means nothing is moved.
    if (vertexIndices != null) {
      size = vertexIndices.length;
    }

    IFaceSet faceSet = this._shape.getFaces();

    // Indexed [dimension][vertex]; at least three rows are read.
    float[][] points = this._shape.getVertices().getPoints();

    // for all vertices indicated 
    for (int i = 0; i < size; i++) {
      int vertexIndex = vertexIndices[i];

      int[] faceIndices = faceSet.getFaceIndices(vertexIndex);
      int sizeOfNeighborFace = faceIndices.length;

      // for all faces connecting to the vertex
      for (int j = 0; j < sizeOfNeighborFace; j++) {

        int[] neighborVertices = faceSet.getVertexIndices(faceIndices[j]);
        int sizeOfNeighborVertex = neighborVertices.length;

        // for all neighbor points of 'vertex'
        for (int k = 0; k < sizeOfNeighborVertex; k++) {
          int neighborVertex = neighborVertices[k];
          
          // Start from mid-point on the line from the point(v1) to its neighbor(v2). The parametric form of 
          // the line from v1 to v2 is v1 + t (v2 - v1), 0.0 <= t <= 1.0.
          float t = 0.5f;

          // the problematic point to be relocated.
          float oldCoord[] = new float[3];
          oldCoord[0] = points[0][vertexIndex];
          oldCoord[1] = points[1][vertexIndex];
          oldCoord[2] = points[2][vertexIndex];

          // the neighbor point of the problematic point.
          float neighborCoord[] = new float[3];
          neighborCoord[0] = points[0][neighborVertex];
          neighborCoord[1] = points[1][neighborVertex];
          neighborCoord[2] = points[2][neighborVertex];

          // relocate the problematic point with the initial parameter 't'. 
          float[] newCoord = _relocatePoint(oldCoord, neighborCoord, t);

          float dist = this._distanceMetric.distance(newCoord, oldCoord);
          
          // 1. only relocate if the mid-point is farther than least_distance
          //    from the original point
          
          if (dist > least_distance) {

            // t falls by least_distance per step, a parameter step rather than a length, keeping
            // the last candidate still farther than least_distance. With Euclidean distance, an
            // edge of length 1 and least_distance 0.125: t tries 0.375, 0.25, 0.125 and stops
            // there, so the vertex moves 0.25. Clamping t at 0 ends the loop.
            boolean closestFound = false;                                
            while (!closestFound) {
              t -= least_distance;
              if (t < 0.0f) {
                t = 0.0f;
              }
              // 2. t is decreasing, so the distance between the relocating point 
              //    and the original point is also decreasing. Continue while 
              //    that distance stays above least_distance. 
              
              float[] tempCoord = _relocatePoint(oldCoord, neighborCoord, t);
              
              // 3. if the distance is still above least_distance keep the
              //    candidate and try with a smaller t; otherwise stop
              float d = this._distanceMetric.distance(tempCoord, oldCoord);     
              if (d <= least_distance) {
                closestFound = true;
              } else {
                newCoord = tempCoord;
              }

            }

            // Later flagged vertices read these moved coordinates.
            points[0][vertexIndex] = newCoord[0];
            points[1][vertexIndex] = newCoord[1];
            points[2][vertexIndex] = newCoord[2];
            
            // stop after the first relocation of this vertex
            k = sizeOfNeighborVertex;
            j = sizeOfNeighborFace;

          }

        }


      }

    }

    IPointSet pointSet = new IrregularPointSet(points);
    this._shape.setVertices(pointSet);
    return this._shape;
  }


  /**
   * t = 0 gives point1, t = 1 gives point2.
   */
  private float[] _relocatePoint(float[] point1, float[] point2, float t) {

    float[] newCoord = new float[3];
    newCoord[0] = point1[0] + t * (point2[0] - point1[0]);
    newCoord[1] = point1[1] + t * (point2[1] - point1[1]);
    newCoord[2] = point1[2] + t * (point2[2] - point1[2]);

    return newCoord;
  }
}

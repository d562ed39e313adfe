package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.geometry.util.GeometryUtility;
import edu.ucla.loni.ccb.shape.geometry.util.TriangleMesh;
import edu.ucla.loni.ccb.shape.math.VectorMath;
import edu.ucla.loni.ccb.shape.math.VectorMathDouble;

/**
 * <code>PointToTriangle</code> is utility class which helps different calculations about a point and triangle.
 * It contains series of util static methods, so there is no need to instantiate an object from this class.
 */
public class PointToTriangle {


    /**
     * Static method <code>_isPointLocatedCorrectSideOfEdge</code> determines whether point lies on the
     * correct side of the edge. Correct side is determined by the normal of the triangle.
     * If triangle normal points in the same direction* as the normal of the given point and
     * edge points then point is considered to be on the correct side of the edge.
     * <b>*</b> Same direction: dot product must be larger or equal to 0
     *
     * @param p1                 first point of a given edge
     * @param p2                 second point of a given edge
     * @param intersectionPoint  point that will be tested
     * @param triangleNormal     normal of the triangle
     * @return true if point lies on the correct side of the edge. False otherwise.
     */
    private static boolean _isPointLocatedCorrectSideOfEdge(float p1[], float p2[], float intersectionPoint[], float triangleNormal[]) {
        // Takes the normal of (p1, p2, point) and compares it with the triangle normal. A dot
        // product of zero or more counts as the correct side.
        boolean isCorrectSide = false;
        float normal[] = null;

        /*
		 * we can calculate normal directionaly by cross product
		 * if magnitude of that resulting vector (normal) is 0 that means that
		 * either vector A or vector B are 0 length, or they are in the same direction
		 */
        try {
            normal = GeometryUtility.normal(p1, p2, intersectionPoint);
            if (VectorMath.dot(normal, triangleNormal) >= 0) {
                isCorrectSide = true;
            }
        } catch (IllegalArgumentException ie) {
		    /*
		     no external actoin neeeded, just indicate that this is a correct side.
             if p1, p2 and intersection point are colinear
            */
            isCorrectSide = true;
        }
        return isCorrectSide;

    }


    /**
     * Method <code>isPointInsideTriangle</code> determines whether inersection point lies inside
     * the given triangle. this method takes tests whether the inersection point lies on the
     * inside of the all three sides of the triangle. In case of inersection point lying on the edge
     * of the triangle, inersection point is considered inside
     * (counts only positive numbers)
     *
     * @param p1                 first point of a triangle
     * @param p2                 second point of a triangle
     * @param p3                 third point of a triangle
     * @param intersectionPoint  point that will be tested
     * @return boolean indicator of whether point lies inside or outside of the triangle.
     *         true indicates that point lies inside the triangle
     * @throws NullPointerException thrown in case any of the vertexes` coordinates is not provided.
     */
    public static boolean isPointInsideTriangle(float p1[], float p2[], float p3[], float intersectionPoint[]) throws NullPointerException {
        // Edge tests are inclusive. The triangle normal's direction follows the p1, p2, p3 order,
        // so either winding works as long as the edges are walked in that same order.
        boolean isInside = false;

        if (p1 == null || p2 == null || p3 == null) {
            throw new NullPointerException("Coordinates of three triangle vertexes must not be null.");
        }
        if (intersectionPoint == null) {
            throw new NullPointerException("Coordinates of the vertex to test must not be null.");
        }

        // The normal's direction follows the vertex order. The edge checks below must use the same
        // cyclic order, or inside points would fail.
        float[] triangleNormal = GeometryUtility.normal(p1, p2, p3);

        // Edges are tested as p1-p2, p2-p3, p3-p1 to match the normal's winding. The && stops at
        // the first edge the point lies outside.
        if (_isPointLocatedCorrectSideOfEdge(p1,
                p2,
                intersectionPoint,
                triangleNormal) &&
                _isPointLocatedCorrectSideOfEdge(p2,
                        p3,
                        intersectionPoint,
                        triangleNormal) &&
                _isPointLocatedCorrectSideOfEdge(p3,
                        p1,
                        intersectionPoint,
                        triangleNormal)) {
            isInside = true;
        }
        // else inside is already false; no need to waste time to assign false to false.
        return isInside;
    }

    /**
     * Method <code>isPointInsideTriangle</code> determines whether inersection point lies inside
     * the given triangle. this method takes tests whether the inersection point lies on the
     * inside of the all three sides of the triangle. In case of inersection point lying on the edge
     * of the triangle, inersection point is considered inside
     * (counts only positive numbers)
     *
     * @param p1                 first point of a triangle
     * @param p2                 second point of a triangle
     * @param p3                 third point of a triangle
     * @param triangleNormal     normal of the triangle
     * @param intersectionPoint  point that will be tested
     * @return boolean indicator of whether point lies inside or outside of the triangle.
     *         true indicates that point lies inside the triangle
     * @throws NullPointerException thrown in case any of the vertexes` coordinates is not provided,
     *                              normal of the triangle is null or point to test is not provided.
     */
    public static boolean isPointInsideTriangle(float p1[],
                                                float p2[],
                                                float p3[],
                                                float triangleNormal[],
                                                float intersectionPoint[]) {
        boolean isInside = false;

        if (p1 == null || p2 == null || p3 == null) {
            throw new NullPointerException("Coordinates of three triangle vertexes must not be null.");
        }
        if (intersectionPoint == null) {
            throw new NullPointerException("Coordinates of the vertex to test must not be null.");
        }
        // Only the null check uses the passed array.
        if (triangleNormal == null) {
            throw new NullPointerException("Array of float that will store normal of the triangle must not be null.");
        }

        // The normal is always recomputed from the three vertices, so the passed values are
        // ignored. Reassigning the parameter does not write into the caller's array.
        triangleNormal = GeometryUtility.normal(p1, p2, p3);

        if (_isPointLocatedCorrectSideOfEdge(p1,
                p2,
                intersectionPoint,
                triangleNormal) &&
                _isPointLocatedCorrectSideOfEdge(p2,
                        p3,
                        intersectionPoint,
                        triangleNormal) &&
                _isPointLocatedCorrectSideOfEdge(p3,
                        p1,
                        intersectionPoint,
                        triangleNormal)) {
            isInside = true;
        }
        // else inside is already false; no need to waste time to assign false to false.
        return isInside;
    }


    /**
     * Method  <code>isPointInsideTriangle</code> determines whether inersection point lies inside
     * the given triangle.
     *
     * @param triangle            TriangleMesh object.
     * @param point               point that will be tested
     * @return boolean indicator of whether point lies inside or outside of the triangle.
     *         true indicates that point lies inside the triangle
     */
    public static boolean isPointInsideTriangle(TriangleMesh triangle, double[] point) {
        // Unlike the float overloads, this test is strict: each relation must be greater than
        // zero, so points exactly on an edge or vertex count as outside.
        boolean isPointInside = false;
        double[][] vector = triangle.getVectors();
        double[] normal = triangle.getNormal();
        double[][] vertices = triangle.getCoordinates();

        // the point lies inside the given triangle
        // only if all 3 relations are positive
        double firstRelation;
        // Each relation is normal · (vector[i] × (point − vertices[i])). Its sign says which side
        // of edge i the point is on, relative to the normal.
        firstRelation = VectorMathDouble.dot(
                normal,
                VectorMathDouble.cross(
                        vector[0],
                        VectorMathDouble.difference(point, vertices[0])
                )
        );
        // The checks are nested so that later cross products are skipped once one relation fails.
        if (firstRelation > 0) {
            double secondRelation = VectorMathDouble.dot(
                    normal,
                    VectorMathDouble.cross(
                            vector[1],
                            VectorMathDouble.difference(point, vertices[1])
                    )
            );
            if (secondRelation > 0) {
                double thirdRelation = VectorMathDouble.dot(
                        normal,
                        VectorMathDouble.cross(
                                vector[2],
                                VectorMathDouble.difference(point, vertices[2])
                        )
                );
                if (thirdRelation > 0) {
                    isPointInside = true;
                }
            }
        }
        return isPointInside;
    }

}

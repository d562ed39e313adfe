/*
 * Finds where an infinite line, given as a point plus a direction, crosses a triangle. Both
 * methods take the plane through p1 with the triangle's normal and solve for the line parameter t.
 * They then build the crossing point and keep it only if PointToTriangle finds it inside the
 * triangle. The first method returns a new array or null. The second fills an array the caller
 * gives and returns a flag.
 */
package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.geometry.util.GeometryUtility;
import edu.ucla.loni.ccb.shape.math.VectorMath;

public class LineToTriangle
{
    
    /**
     * Always computes the normal itself and returns null when there is no hit, so callers need not
     * allocate.
     */
    public static float[] isLineIntersectTriangle (float[] p1, float[] p2, float[] p3,
        float[] point, float[] dirVector)
    {
        if (p1 == null || p2 == null || p3 == null)
            throw new NullPointerException("Coordinates of three triangle vertexes must not be null.");
        if (point == null)
            throw new NullPointerException("Coordinates of the vertex to test must not be null.");        
     
        //Find the normal of the triangle
        float[] triangleNormal = GeometryUtility.normal(p1, p2, p3);

        float dotProduct = VectorMath.dot(triangleNormal, dirVector);
        float[] intersectionPoint = null;
        
        // A zero dot product means the line is parallel to the plane, which includes lying in it,
        // so no point is reported.
        if (dotProduct != 0)
        {
            // The normal's length and sign cancel, so t is the same for any normal. For example,
            // with p1 at the origin, a triangle in z=0, point (0.2,0.2,5) and direction (0,0,-1),
            // t is 5 and the point is (0.2,0.2,0). Negative t is allowed because the line is
            // unbounded.
            float t = - (triangleNormal[0] * (point[0] - p1[0]) + 
                       triangleNormal[1] * (point[1] - p1[1]) +
                       triangleNormal[2] * (point[2] - p1[2])
            )/
            (triangleNormal[0] * dirVector[0] + 
                       triangleNormal[1] * dirVector[1] + 
                       triangleNormal[2] * dirVector[2]);
            
            int ptDimension = p1.length;
            intersectionPoint = new float[ptDimension];
            for (int dim = 0; dim < ptDimension; dim++)
            {
                intersectionPoint[dim] = point[dim] + (dirVector[dim] * t);
            }
            if (!PointToTriangle.isPointInsideTriangle(p1, p2, p3, triangleNormal, intersectionPoint))
            {
                intersectionPoint = null;
            }
        }
        return intersectionPoint;
    }

    public static boolean isLineIntersectTriangle (float[] p1, float[] p2, float[] p3,
        float[] triangleNormal, float[] point, float[]dirVector, float[] intersectionPoint)
    {
        if (p1 == null || p2 == null || p3 == null)
            throw new NullPointerException("Coordinates of three triangle vertexes must not be null.");
        if (point == null)
            throw new NullPointerException("Coordinates of the vertex to test must not be null.");        
        if (dirVector == null)
            throw new NullPointerException("The directional vector of the line must not be null.");
        if (intersectionPoint == null)
            throw new NullPointerException("Array of float will store intersection point and should not be null.");
        
        // A null normal is computed here, so callers that test many lines against one triangle can
        // pass it once.
        if (triangleNormal == null)            
            //Find the normal of the triangle
            triangleNormal = GeometryUtility.normal(p1, p2, p3);

        float dotProduct = VectorMath.dot(triangleNormal, dirVector);
        boolean isLineIntersectTriangle = false;

        if (dotProduct != 0)
        {
            float t = - (triangleNormal[0] * (point[0] - p1[0]) + 
                       triangleNormal[1] * (point[1] - p1[1]) +
                       triangleNormal[2] * (point[2] - p1[2])
            )/
            (triangleNormal[0] * dirVector[0] + 
                       triangleNormal[1] * dirVector[1] + 
                       triangleNormal[2] * dirVector[2]);
            
            int ptDimension = p1.length;
            for (int dim = 0; dim < ptDimension; dim++)
            {
                // This writes into the caller's array before the inside test, so the array also
                // changes on a miss whenever the line is not parallel.
                intersectionPoint[dim] = point[dim] + (dirVector[dim] * t);
            }
            if (PointToTriangle.isPointInsideTriangle(p1, p2, p3, triangleNormal, intersectionPoint))
            {
                isLineIntersectTriangle = true;
            }
        }
        return isLineIntersectTriangle;
    }

}

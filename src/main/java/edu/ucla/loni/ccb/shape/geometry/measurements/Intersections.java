package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.geometry.IndeterminateGeometryException;
import edu.ucla.loni.ccb.shape.geometry.Point3D;
import edu.ucla.loni.ccb.shape.geometry.util.GeometryUtility;
import edu.ucla.loni.ccb.shape.math.MatrixDeterminant;
import edu.ucla.loni.ccb.shape.math.VectorMath;

public class Intersections 
{

    public static Point3D lineWithPolygon(Point3D point0, Point3D point1, 
            Point3D[] polyVerts)
            throws IndeterminateGeometryException, 
                    InappropriateGeometryException
    {
        Point3D intersection = null;
        float[] planeCoeff = null;
        
        // Three vertices define the plane directly. Larger polygons are packed as [3][n], one row
        // per axis, and only the first three coordinates of each vertex are used.
        if ( polyVerts.length == 3 )
        {   planeCoeff = GeometryUtility.planeCoefficients(
                    polyVerts[0].getCoordinates(),
                    polyVerts[1].getCoordinates(),
                    polyVerts[2].getCoordinates()); 
            }
        else
        {   
            float[][] polyArray = new float[3][polyVerts.length];
            for ( int vi = 0; vi < polyVerts.length; vi++ )
            {
                 float[] coords = polyVerts[vi].getCoordinates();
                for ( int d = 0; d < 3; d++ )
                {
                   polyArray[d][vi] = coords[d];
                }
            }

            planeCoeff = GeometryUtility.planeCoefficients(polyArray);
        }
        
        // This can throw IndeterminateGeometryException when the line lies in the plane. That
        // exception propagates, unlike a failed containment test.
        intersection = lineWithPlane(point0, point1, planeCoeff);
        
        try
        {
            // intersection only counts if it occurs in polyVerts; a line parallel to the plane
            // has none
            if (intersection != null && !GeometryUtility.polygonContainsPoint(polyVerts, intersection))
            {
                intersection = null;
            }
        }
        catch (InappropriateGeometryException igEx)
        {
            intersection = null;
        }
        
        return intersection;
    }

    
    /** 
     * Find the intersection of the line, given by point0 and point1, with the
     * plane given by its coefficients.
     * @param point0
     *      line segment endpoint 0
     * @param point1
     *      line segment endpoint 1
     * @param coeff
     *      plane coefficients
     */
    public static Point3D lineWithPlane(Point3D point0, Point3D point1, float[] coeff) 
            throws IndeterminateGeometryException
    {

        Point3D intersection = null;

        // extract the starting point of line
        float[] p = point0.getCoordinates();
        // The line is p + t*u with u = point1 - point0. t is not limited to 0..1, so the returned
        // point may lie beyond either endpoint.
        float[] u = VectorMath.difference(point1.getCoordinates(), 
                point0.getCoordinates());


        // Solves a*x + b*y + c*z + d = 0 for t. For the plane z = 0 (0,0,1,0), p = (0,0,2) and
        // point1 = (0,0,1): numer = -2, denom = -1, t = 2, so the point is (0,0,0).
        float numer = 
                -1F *
                (coeff[0] * p[0] + coeff[1] * p[1] + coeff[2] * p[2] +
                coeff[3]); 


        float denom = 
                (coeff[0] * u[0] + coeff[1] * u[1] + coeff[2] * u[2]);

        // The exact float test means a nearly parallel line still yields a far distant point.
        if ( denom == 0 )
        {
            // if the numerator is 0, then the line contains the polyVtx plane
            if ( numer == 0 )
            {
                throw new IndeterminateGeometryException(
                        "Polygon plane contains the line.");
            }

            // if the denominator is 0, then the line is parallel to the
            //  polygon plane
            else
            {
                return null;
            }
        }
        else
        {
            float t = numer / denom;
            
            intersection = new Point3D(
                    p[0] + t * u[0],
                    p[1] + t * u[1],
                    p[2] + t * u[2]);

        }

        return intersection;
    }
    
    /**
     * Checks if the line with the starting point (p1 + t*dir1) is parallel to the 
     * line with the starting point (p2 + s*dir2).
     * returns true only if the two lines are parallel, otherwise false.
     */
    public static boolean isLineParallel(float[] dir1, float[] dir2)
    {
        boolean isParallel = false;
        
        float[] cross = VectorMath.cross(dir1, dir2);
        // This is |dir1 x dir2| squared. Only an exact zero counts as parallel.
        float div = ((VectorMath.magnitude(cross) * VectorMath.magnitude
                (cross)));
        if (div == 0.0f) isParallel = true;
        
        return isParallel;
    }
    
    /**
     * Checks if the line with the starting point (p1 + t*dir1) intersects the 
     * line with the starting point (p2 + s*dir2).
     * returns true if s is between 0 and 1 or t is between 0 and 1
     */
    public static boolean isInfiniteLinesIntersect(float[] p1, float[] p2, float[] dir1, float[] dir2)
    {
        // s and t are in units of dir1 and dir2, so the 0..1 test spans the segment from p1 to
        // p1+dir1 or the one from p2 to p2+dir2.
        float[] p21 = VectorMath.difference(p2, p1);
        float[] cross = VectorMath.cross(dir1,dir2);
        // Zero means the lines are parallel, and parallel or coincident lines always return false.
        float div = ((VectorMath.magnitude(cross) * VectorMath.magnitude
                (cross)));
        
        // The determinant of these rows is the triple product (p2 - p1) . (dir2 x cross). Divided
        // by |cross|^2, it gives the closest-approach parameter.
        float[][] matrixS = new float[][]{
            new float[]{ p21[0],    p21[1],    p21[2]},
            new float[]{ dir2[0],   dir2[1],   dir2[2]},
            new float[]{ cross[0],  cross[1],  cross[2]}
        };
        float[][] matrixT = new float[][]{
            new float[]{ p21[0],    p21[1],    p21[2]},
            new float[]{ dir1[0],   dir1[1],   dir1[2]},
            new float[]{ cross[0],  cross[1],  cross[2]}
        };
        float s, t;
        boolean isIntersect = false;
        if (div != 0.0f)
        {
            s = MatrixDeterminant.getDeterminant(matrixS) / div;
            t = MatrixDeterminant.getDeterminant(matrixT) / div;
            System.out.println("S: " + s + " T: " + t);
            // s and t locate the closest points of the two lines. The lines must also lie in one
            // plane, so skew lines do not pass.
            if (((s >= 0.0f && s <= 1.0f) || (t >= 0.0f && t <= 1.0f))
                    && _isCoplanar(p1, p2, dir1, dir2, p21, cross)) 
                isIntersect = true;
        }
        
        return isIntersect;
    }
    
    /**
     * Checks if the generated line segment with the starting point (p1 + t*dir1) 0 =< t <= 1
     * intersects the line segment with the starting point (p2 + s*dir2) 0 =< s <= 1.
     * returns true only if t is between 0 and 1 and s is between 0 and 1.
     */
    public static boolean isLineSegmentIntersect(float[] p1, float[] p2, float[] dir1, float[] dir2)
    {
        float[] p21 = VectorMath.difference(p2, p1);
        float[] cross = VectorMath.cross(dir1,dir2);
        float div = ((VectorMath.magnitude(cross) * VectorMath.magnitude
                (cross)));
        
        float[][] matrixS = new float[][]{
            new float[]{ p21[0],    p21[1],    p21[2]},
            new float[]{ dir2[0],   dir2[1],   dir2[2]},
            new float[]{ cross[0],  cross[1],  cross[2]}
        };
        float[][] matrixT = new float[][]{
            new float[]{ p21[0],    p21[1],    p21[2]},
            new float[]{ dir1[0],   dir1[1],   dir1[2]},
            new float[]{ cross[0],  cross[1],  cross[2]}
        };
        float s, t;
        boolean isIntersect = false;
        if (div != 0.0f)
        {
            s = MatrixDeterminant.getDeterminant(matrixS) / div;
            t = MatrixDeterminant.getDeterminant(matrixT) / div;
            
            // Both parameters must lie in the closed range, so touching at an endpoint counts.
            if ((s >= 0.0f && s <= 1.0f) && (t >= 0.0f && t <= 1.0f)
                    && _isCoplanar(p1, p2, dir1, dir2, p21, cross))
                isIntersect = true;
        }
        
        return isIntersect;
    }
    

    /**
     * Checks if the generated line segment with the starting point (p1 + t*dir1) 0 < t < 1
     * intersects the line segment with the starting point (p2 + s*dir2) 0 < s < 1 (exclusive end points).
     * returns true only if t is between 0 and 1 and s is between 0 and 1.
     */
    public static boolean isLineSegmentIntersectExclusiveEndPoints(float[] p1, float[] p2, float[] dir1, float[] dir2)
    {
        float[] p21 = VectorMath.difference(p2, p1);
        float[] cross = VectorMath.cross(dir1,dir2);
        float div = ((VectorMath.magnitude(cross) * VectorMath.magnitude
                (cross)));
        
        float[][] matrixS = new float[][]{
            new float[]{ p21[0],    p21[1],    p21[2]},
            new float[]{ dir2[0],   dir2[1],   dir2[2]},
            new float[]{ cross[0],  cross[1],  cross[2]}
        };
        float[][] matrixT = new float[][]{
            new float[]{ p21[0],    p21[1],    p21[2]},
            new float[]{ dir1[0],   dir1[1],   dir1[2]},
            new float[]{ cross[0],  cross[1],  cross[2]}
        };
        float s, t;
        boolean isIntersect = false;
        if (div != 0.0f)
        {
            s = MatrixDeterminant.getDeterminant(matrixS) / div;
            t = MatrixDeterminant.getDeterminant(matrixT) / div;
            
            // Open ranges make contact exactly at an endpoint count as no intersection.
            if ((s > 0.0f && s < 1.0f) && (t > 0.0f && t < 1.0f)
                    && _isCoplanar(p1, p2, dir1, dir2, p21, cross))
                isIntersect = true;
        }
        
        return isIntersect;
    }

    /**
     * Checks if the lines through the two segments lie in one plane, within float rounding: their
     * distance, |p21 . cross| / |cross|, must be at most a millionth of the largest input.
     */
    private static boolean _isCoplanar(float[] p1, float[] p2, float[] dir1, float[] dir2,
            float[] p21, float[] cross)
    {
        float scale = Math.max(Math.max(VectorMath.magnitude(p1), VectorMath.magnitude(p2)),
                Math.max(VectorMath.magnitude(dir1), VectorMath.magnitude(dir2)));
        return Math.abs(VectorMath.dot(p21, cross)) <= 1e-6f * scale * VectorMath.magnitude(cross);
    }
}

/*
 * Gives static geometry helpers: the normal and plane of a triangle, a least-squares plane for a
 * point set, and point-in-polygon tests for planar 3-D polygons. Both containment tests get the
 * polygon's unit normal by Newell's method. The exact test projects the polygon onto the two axes
 * other than the normal's largest component and counts ray crossings, after a boundary check
 * scaled to the coordinates. The tolerance test first checks the distance to the plane and to each
 * edge in 3-D, then uses the exact test.
 */
package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.geometry.Point3D;
import edu.ucla.loni.ccb.shape.math.VectorMath;
import edu.ucla.loni.ccb.shape.math.linear.Plane3D;

/**
 * Static helpers on triangles, planes and planar polygons in 3-D.
 */
public final class GeometryUtility
{
    /**
     * Relative size below which a cross product counts as zero: the sine of the
     * angle between the two vectors.
     */
    private static final double DEGENERATE = 1.0e-6;

    private GeometryUtility()
    {
    }

    /**
     * Returns the unit normal of the triangle <code>(p1, p2, p3)</code>, following
     * its winding: <code>(p2 - p1) &times; (p3 - p1)</code>, normalized.
     * 
     * @param p1 the first vertex.
     * @param p2 the second vertex.
     * @param p3 the third vertex.
     * @return a new <code>float[3]</code> of length 1.
     * @throws IllegalArgumentException if the vertices are collinear or coincide.
     */
    public static float[] normal( float[] p1, float[] p2, float[] p3 )
    {
        double[] n = _cross( p1, p2, p3 );
        double length = Math.sqrt( n[ 0 ] * n[ 0 ] + n[ 1 ] * n[ 1 ] + n[ 2 ] * n[ 2 ] );
        // Since |u x v| = |u| |v| sin θ and legs = |u| |v|, the test rejects angles whose sine is
        // at most DEGENERATE. For p1 = 0, p2 = (1,0,0) and p3 = (1,1e-7,0), length is 1e-7 and
        // legs is about 1, so the triangle is rejected. The zero check covers coincident points,
        // where legs is 0.
        double legs = Math.sqrt( _squaredDistance( p2, p1 ) * _squaredDistance( p3, p1 ) );
        if( length == 0 || length <= DEGENERATE * legs )
        {
            throw new IllegalArgumentException("The points of the triangle are collinear.");
        }
        return new float[] { (float)( n[ 0 ] / length ), (float)( n[ 1 ] / length ), (float)( n[ 2 ] / length ) };
    }

    /**
     * Returns the plane <code>a*x + b*y + c*z + d = 0</code> through three points,
     * with <code>(a, b, c)</code> the unit normal of {@link #normal(float[], float[], float[])}.
     * 
     * @param p1 the first point.
     * @param p2 the second point.
     * @param p3 the third point.
     * @return <code>{a, b, c, d}</code>.
     * @throws InappropriateGeometryException if the points are collinear or coincide.
     */
    public static float[] planeCoefficients( float[] p1, float[] p2, float[] p3 )
    throws InappropriateGeometryException
    {
        float[] n;
        try
        {
            n = normal( p1, p2, p3 );
        }
        catch( IllegalArgumentException e )
        {
            throw new InappropriateGeometryException( "Three collinear points do not define a plane.", e );
        }
        // d = -n·p1 puts p1 on the plane, and since n is the triangle's normal, p2 and p3 lie on
        // it too.
        return new float[] { n[ 0 ], n[ 1 ], n[ 2 ], -VectorMath.dot( n, p1 ) };
    }

    /**
     * Returns the plane <code>a*x + b*y + c*z + d = 0</code> that fits the points
     * best in the least-squares sense (see {@link Plane3D#estimate(float[][])});
     * <code>(a, b, c)</code> is a unit normal.
     * 
     * @param points the points as <code>[3][n]</code>, one row per axis, with at least 3 points.
     * @return <code>{a, b, c, d}</code>.
     * @throws InappropriateGeometryException if the points do not define a plane.
     */
    public static float[] planeCoefficients( float[][] points )
    throws InappropriateGeometryException
    {
        Plane3D plane;
        try
        {
            plane = Plane3D.estimate( points );
        }
        catch( IllegalArgumentException e )
        {
            throw new InappropriateGeometryException( e.getMessage(), e );
        }
        // The normal is the cross product of the fitted plane's two axes, and d is chosen so that
        // the plane's origin satisfies the equation.
        float[] n = VectorMath.cross( plane.getFirstAxis(), plane.getSecondAxis() );
        return new float[] { n[ 0 ], n[ 1 ], n[ 2 ], -VectorMath.dot( n, plane.getOrigin() ) };
    }

    /**
     * Returns true if a point of the polygon's plane lies inside the polygon or on
     * its boundary. The polygon is planar and simple, and may be concave; the test
     * is made in the projection onto the two axes along which the polygon spreads most.
     * 
     * @param polygon the vertices in order.
     * @param point the point; null gives false.
     * @return true if the point is inside or on the polygon.
     * @throws InappropriateGeometryException if the polygon has fewer than 3 vertices
     *         or no area.
     */
    public static boolean polygonContainsPoint( Point3D[] polygon, Point3D point )
    throws InappropriateGeometryException
    {
        if( point == null )
        {
            return false;
        }
        // Dropping the normal's largest component keeps the projected polygon as large as
        // possible, so it never collapses to a line; for a normal of (0, 0, 1) the test uses x and
        // y.
        int[] axes = _projectionAxes( polygon );
        double[][] ring = _project( polygon, axes );
        float[] p = point.getCoordinates();
        double x = p[ axes[ 0 ] ];
        double y = p[ axes[ 1 ] ];

        // Scale of the polygon, for a relative test of "on the boundary".
        double scale = 0;
        for( int i = 0; i < ring.length; i++ )
        {
            scale = Math.max( scale, Math.max( Math.abs( ring[ i ][ 0 ] ), Math.abs( ring[ i ][ 1 ] ) ) );
        }
        // The floor keeps eps above zero when every vertex lies at the origin of the projection.
        double eps = 1.0e-6 * Math.max( scale, 1.0e-30 );

        boolean inside = false;
        // j starts at the last vertex, so the first edge checked is the one that closes the ring.
        for( int i = 0, j = ring.length - 1; i < ring.length; j = i++ )
        {
            double xi = ring[ i ][ 0 ], yi = ring[ i ][ 1 ];
            double xj = ring[ j ][ 0 ], yj = ring[ j ][ 1 ];
            // A point on an edge returns true at once, before the crossing count can put it on
            // either side.
            if( _segmentDistance( x, y, xj, yj, xi, yi ) <= eps )
            {
                return true;
            }
            // Crossing number: count the edges that cross the ray from the point towards +x.
            if( ( yi > y ) != ( yj > y ) && x < xj + ( y - yj ) * ( xi - xj ) / ( yi - yj ) )
            {
                // The division is safe because the straddle test only passes when yi != yj. For
                // the unit square and the point (0.5, 0.5), only the edges at x = 1 and x = 0
                // straddle y = 0.5, and only x = 1 lies to the right, so there is one flip and the
                // point is inside.
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Returns true if the point lies within <code>tolerance</code> of the polygon:
     * within that distance of its boundary, or within that distance of its plane
     * and inside it.
     * 
     * @param polygon the vertices in order, planar and simple.
     * @param point the point; null gives false.
     * @param tolerance the largest distance allowed.
     * @return true if the point lies on the polygon within the tolerance.
     * @throws InappropriateGeometryException if the polygon has fewer than 3 vertices
     *         or no area.
     */
    public static boolean polygonContainsPoint( Point3D[] polygon, Point3D point, float tolerance )
    throws InappropriateGeometryException
    {
        if( point == null )
        {
            return false;
        }
        double[] n = _newellNormal( polygon );
        float[] p = point.getCoordinates();
        float[] q = polygon[ 0 ].getCoordinates();
        double distance = 0;
        // n is a unit normal, so this signed dot product is the distance from the point to the
        // polygon's plane.
        for( int k = 0; k < 3; k++ )
        {
            distance += n[ k ] * ( (double)p[ k ] - q[ k ] );
        }
        if( Math.abs( distance ) > tolerance )
        {
            return false;
        }
        // A point close to an edge in 3-D passes here, even when its projection would fall just
        // outside the polygon.
        for( int i = 0, j = polygon.length - 1; i < polygon.length; j = i++ )
        {
            if( _segmentDistance( p, polygon[ j ].getCoordinates(), polygon[ i ].getCoordinates() ) <= tolerance )
            {
                return true;
            }
        }
        // The exact test projects the point onto the polygon's dominant axes, so an off-plane
        // point within the tolerance is judged by its projection.
        return polygonContainsPoint( polygon, point );
    }

    /**
     * Returns the unit normal of a polygon by Newell's method.
     */
    private static double[] _newellNormal( Point3D[] polygon )
    throws InappropriateGeometryException
    {
        if( polygon == null || polygon.length < 3 )
        {
            throw new InappropriateGeometryException( "A polygon needs at least 3 vertices." );
        }
        double[] n = new double[ 3 ];
        // Each edge j -> i adds to the normal twice the signed area of its projections. For the
        // square (0,0,0), (1,0,0), (1,1,0), (0,1,0), only edge (1,1) -> (0,1) adds to z, giving
        // (0, 0, 2), which normalizes to (0, 0, 1). The result follows the winding and also works
        // for concave polygons.
        for( int i = 0, j = polygon.length - 1; i < polygon.length; j = i++ )
        {
            float[] a = polygon[ j ].getCoordinates();
            float[] b = polygon[ i ].getCoordinates();
            n[ 0 ] += ( (double)a[ 1 ] - b[ 1 ] ) * ( (double)a[ 2 ] + b[ 2 ] );
            n[ 1 ] += ( (double)a[ 2 ] - b[ 2 ] ) * ( (double)a[ 0 ] + b[ 0 ] );
            n[ 2 ] += ( (double)a[ 0 ] - b[ 0 ] ) * ( (double)a[ 1 ] + b[ 1 ] );
        }
        double length = Math.sqrt( n[ 0 ] * n[ 0 ] + n[ 1 ] * n[ 1 ] + n[ 2 ] * n[ 2 ] );
        // A zero length means the projected areas cancel or vanish; normalizing would then divide
        // by zero.
        if( length == 0 )
        {
            throw new InappropriateGeometryException( "The polygon has no area." );
        }
        n[ 0 ] /= length;
        n[ 1 ] /= length;
        n[ 2 ] /= length;
        return n;
    }

    /**
     * Returns the two axes other than the one along which the polygon's normal is largest.
     */
    private static int[] _projectionAxes( Point3D[] polygon )
    throws InappropriateGeometryException
    {
        double[] n = _newellNormal( polygon );
        int dominant = 0;
        // The strict comparisons keep the lower axis on a tie, so a normal of (1, 1, 0) drops x
        // and projects onto y and z.
        if( Math.abs( n[ 1 ] ) > Math.abs( n[ dominant ] ) )
        {
            dominant = 1;
        }
        if( Math.abs( n[ 2 ] ) > Math.abs( n[ dominant ] ) )
        {
            dominant = 2;
        }
        return new int[] { ( dominant + 1 ) % 3, ( dominant + 2 ) % 3 };
    }

    private static double[][] _project( Point3D[] polygon, int[] axes )
    {
        double[][] ring = new double[ polygon.length ][ 2 ];
        for( int i = 0; i < polygon.length; i++ )
        {
            float[] c = polygon[ i ].getCoordinates();
            ring[ i ][ 0 ] = c[ axes[ 0 ] ];
            ring[ i ][ 1 ] = c[ axes[ 1 ] ];
        }
        return ring;
    }

    /**
     * Returns the distance from (x, y) to the segment from (ax, ay) to (bx, by).
     */
    private static double _segmentDistance( double x, double y, double ax, double ay, double bx, double by )
    {
        double dx = bx - ax, dy = by - ay;
        double length2 = dx * dx + dy * dy;
        // t is the parameter of the nearest point on the line; clamping to [0, 1] keeps it on the
        // segment, and a zero-length segment measures the distance to its endpoint.
        double t = ( length2 == 0 ) ? 0 : ( ( x - ax ) * dx + ( y - ay ) * dy ) / length2;
        t = Math.max( 0, Math.min( 1, t ) );
        double ex = ax + t * dx - x, ey = ay + t * dy - y;
        return Math.sqrt( ex * ex + ey * ey );
    }

    /**
     * Returns the distance from the 3-D point p to the segment from a to b.
     */
    private static double _segmentDistance( float[] p, float[] a, float[] b )
    {
        double dot = 0, length2 = 0;
        for( int k = 0; k < 3; k++ )
        {
            double d = (double)b[ k ] - a[ k ];
            dot += ( (double)p[ k ] - a[ k ] ) * d;
            length2 += d * d;
        }
        // The same clamp as the 2-D version, applied to all three coordinates.
        double t = ( length2 == 0 ) ? 0 : Math.max( 0, Math.min( 1, dot / length2 ) );
        double sum = 0;
        for( int k = 0; k < 3; k++ )
        {
            double e = a[ k ] + t * ( (double)b[ k ] - a[ k ] ) - p[ k ];
            sum += e * e;
        }
        return Math.sqrt( sum );
    }

    private static double[] _cross( float[] p1, float[] p2, float[] p3 )
    {
        // The differences are taken in double to limit float cancellation when the points are
        // close together.
        double ux = (double)p2[ 0 ] - p1[ 0 ], uy = (double)p2[ 1 ] - p1[ 1 ], uz = (double)p2[ 2 ] - p1[ 2 ];
        double vx = (double)p3[ 0 ] - p1[ 0 ], vy = (double)p3[ 1 ] - p1[ 1 ], vz = (double)p3[ 2 ] - p1[ 2 ];
        return new double[] { uy * vz - uz * vy, uz * vx - ux * vz, ux * vy - uy * vx };
    }

    private static double _squaredDistance( float[] a, float[] b )
    {
        double sum = 0;
        for( int k = 0; k < 3; k++ )
        {
            double d = (double)a[ k ] - b[ k ];
            sum += d * d;
        }
        return sum;
    }
}

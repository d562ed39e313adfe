/*
 * Classifies each vertex of a closed 3-D polygon as ear, convex, reflex or degenerate. Both public
 * methods compute the unit Newell normal and pass it to _characteristic. That method measures the
 * turn at a vertex against the normal and, for a convex vertex, asks PointToTriangle whether
 * another vertex lies in the triangle the vertex forms with its neighbours. A null normal, from
 * fewer than three vertices or zero area, makes every vertex degenerate. The single-vertex method
 * recomputes the normal on every call.
 */
package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.geometry.measurements.PointToTriangle;

/**
 * Classifies the vertices of a planar polygon in 3-D, for triangulation by ear
 * clipping. The polygon is given point by point (<code>float[n][3]</code>) in
 * cyclic order; its orientation is that of its Newell normal.
 */
public final class PolygonUtility
{
    /** A convex vertex whose triangle with its two neighbours holds no other vertex: it can be clipped. */
    public static final int EAR_VERTEX = 0;

    /** A convex vertex that is not an ear. */
    public static final int CONVEX_VERTEX = 1;

    /** A reflex vertex: the interior angle exceeds pi. */
    public static final int REFLEX_VERTEX = 2;

    /** A vertex where the polygon does not turn, or of a polygon with fewer than 3 vertices or no area. */
    public static final int DEGENERATE_VERTEX = 3;

    private PolygonUtility()
    {
    }

    /**
     * Returns the category of every vertex of the polygon.
     * 
     * @param coord the vertices as <code>[n][3]</code>, in polygon order.
     * @return one of the category codes per vertex.
     */
    public static int[] characteristicOfVertex( float[][] coord )
    {
        double[] normal = _newellNormal( coord );
        int[] out = new int[ coord.length ];
        for( int i = 0; i < coord.length; i++ )
        {
            out[ i ] = _characteristic( coord, i, normal );
        }
        return out;
    }

    /**
     * Returns the category of one vertex of the polygon; its neighbours are the
     * vertices before and after it, cyclically.
     * 
     * @param coord the vertices as <code>[n][3]</code>, in polygon order.
     * @param index the vertex classified.
     * @return one of the category codes.
     */
    public static int characteristicOfVertex( float[][] coord, int index )
    {
        // index must lie in 0 to n-1; the modulo steps wrap only the neighbours, not index itself.
        return _characteristic( coord, index, _newellNormal( coord ) );
    }

    private static int _characteristic( float[][] coord, int index, double[] normal )
    {
        int n = coord.length;
        if( n < 3 || normal == null )
        {
            return DEGENERATE_VERTEX;
        }
        float[] prev = coord[ ( index + n - 1 ) % n ];
        float[] curr = coord[ index ];
        float[] next = coord[ ( index + 1 ) % n ];

        // (curr - prev) x (next - curr), along the polygon's normal: positive where it turns left.
        double ax = (double)curr[ 0 ] - prev[ 0 ], ay = (double)curr[ 1 ] - prev[ 1 ], az = (double)curr[ 2 ] - prev[ 2 ];
        double bx = (double)next[ 0 ] - curr[ 0 ], by = (double)next[ 1 ] - curr[ 1 ], bz = (double)next[ 2 ] - curr[ 2 ];
        // The cross product is projected onto the normal, so its sign says whether the polygon
        // turns with its overall orientation. For the square (0,0,0),(1,0,0),(1,1,0),(0,1,0) the
        // normal is (0,0,1), and vertex 1 gives a=(1,0,0), b=(0,1,0) and turn=1.
        double turn = ( ay * bz - az * by ) * normal[ 0 ] +
                      ( az * bx - ax * bz ) * normal[ 1 ] +
                      ( ax * by - ay * bx ) * normal[ 2 ];
        double scale = Math.sqrt( ( ax * ax + ay * ay + az * az ) * ( bx * bx + by * by + bz * bz ) );
        // The tolerance is relative to the product of the edge lengths, so the test compares the
        // sine of the turn with 1e-6 at any scale. A repeated vertex makes an edge zero and turn
        // 0, which counts as degenerate.
        if( Math.abs( turn ) <= 1.0e-6 * scale )
        {
            return DEGENERATE_VERTEX;
        }
        // Turning against the normal means the interior angle here exceeds pi.
        if( turn < 0 )
        {
            return REFLEX_VERTEX;
        }
        if( n == 3 )
        {
            return EAR_VERTEX;
        }
        try
        {
            for( int k = 0; k < n; k++ )
            {
                // The vertex and its neighbours are the triangle's own corners, so they are not
                // tested.
                if( k == index || k == ( index + n - 1 ) % n || k == ( index + 1 ) % n )
                {
                    continue;
                }
                // One vertex found inside makes this a plain convex vertex. In the square above,
                // vertex 3 is not in (0,0,0),(1,0,0),(1,1,0), so vertex 1 is an ear.
                if( PointToTriangle.isPointInsideTriangle( prev, curr, next, coord[ k ] ) )
                {
                    return CONVEX_VERTEX;
                }
            }
        }
        catch( IllegalArgumentException e )
        {
            // The triangle of the vertex and its neighbours has no area.
            return DEGENERATE_VERTEX;
        }
        return EAR_VERTEX;
    }

    /**
     * Returns the unit Newell normal of the polygon, or null if it has fewer than
     * 3 vertices or no area.
     */
    private static double[] _newellNormal( float[][] coord )
    {
        if( coord.length < 3 )
        {
            return null;
        }
        double[] n = new double[ 3 ];
        // j trails i by one, starting at the last vertex, so each edge, including the closing one,
        // is summed once. For the square above only the edge from (1,1,0) to (0,1,0) adds to n[2],
        // giving 2, which is twice the area.
        for( int i = 0, j = coord.length - 1; i < coord.length; j = i++ )
        {
            float[] a = coord[ j ];
            float[] b = coord[ i ];
            n[ 0 ] += ( (double)a[ 1 ] - b[ 1 ] ) * ( (double)a[ 2 ] + b[ 2 ] );
            n[ 1 ] += ( (double)a[ 2 ] - b[ 2 ] ) * ( (double)a[ 0 ] + b[ 0 ] );
            n[ 2 ] += ( (double)a[ 0 ] - b[ 0 ] ) * ( (double)a[ 1 ] + b[ 1 ] );
        }
        double length = Math.sqrt( n[ 0 ] * n[ 0 ] + n[ 1 ] * n[ 1 ] + n[ 2 ] * n[ 2 ] );
        // Only an exact zero is rejected; a polygon with a tiny but non-zero area still gets a
        // normal.
        if( length == 0 )
        {
            return null;
        }
        return new double[] { n[ 0 ] / length, n[ 1 ] / length, n[ 2 ] / length };
    }
}

package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;

/**
 * Provides an octahedron with vertices and faces supporting a subdivided surface
 * according to the Sierpinski recursive algorithm.
 */
public class SierpinskiOctahedron
    extends ShapeImpl
    implements Shape
{
    public SierpinskiOctahedron()
    {
    }
    
    public SierpinskiOctahedron( float radius, int depth )
    {
    }
    
    /**
     * Faces and vertices are addressed by an octant together with a SierpinskiIndex within that
     * octant.
     */
    public int getFaceIndex( int octant, SierpinskiIndex index )
    {
        return 0;
    }
    
    public int[] getVertices( int octant, SierpinskiIndex index )
    {
        return null;
    }
    
    public int getOctant( int vertexIndex)
    {
        return 0;
    }
    
    public SierpinskiIndex getSierpinskiIndex( int vertexIndex )
    {
        return null;
    }
    

}

/*
 * Keeps nothing from the indices it is given, and both size and depth always return zero.
 */
package edu.ucla.loni.ccb.shape.geometry.util;

public class SierpinskiIndex
{
    public SierpinskiIndex( int[] indices )
    {
    }

    public int size()
    {
        return 0;
    }
    
    public int depth()
    {
        return 0;
    }
}

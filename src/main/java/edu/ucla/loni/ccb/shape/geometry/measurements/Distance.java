package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.geometry.IPoint;

/**
 * <p>The <code>Distance</code> interface provides 
 * a common interface for objects that
 * represent an algorithm to calculate the distance between
 * points (vertices!) in space.</p>
 *
 */

public interface Distance 
{
    /** Calculates the distance between two points. 
     *
     * @param vertex1
     *            the first vertex used in the calculation.
     * @param vertex2
     *            the second vertex used in the calculation.
     *
     * @return distance the distance between the 
     *                  two vertices.
     */
    public float distance(IPoint vertex1, IPoint vertex2);
        
    /** Calculates the distance between two points. 
     *
     * @param coords1
     *            the coordinates of the first point in the calculation.
     * @param coords2
     *            the coordinates of the second point in the calculation.
     *
     * @return distance the distance between the two points.
     */
    public float distance(float[] coords1, float[] coords2);
} 
// end interface Distance

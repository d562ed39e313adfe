package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.geometry.IPoint;

/**
 * The <code>DiscreteDistance</code> class is an implementation of the
 * discrete metric. The discrete metric is defined as:
 *
 *          / 0 if coordinates match
 *   d =   {
 *          \ 1 otherwise
 *
 * @see IPoint
 */
public class DiscreteDistance implements Distance 
{
    /**
     * Calculates the discrete metric distance between two points. 
     *
     * @param vertex1
     *            the first vertex used in the calculation.
     * @param vertex2
     *            the second vertex used in the calculation.
     *
     * @return distance a 0 if these points are coincident, a 1 otherwise.
     */
    public float distance(IPoint vertex1, IPoint vertex2) 
    {
        float[] coords1 = vertex1.getCoordinates();
        float[] coords2 = vertex2.getCoordinates();

        return distance(coords1, coords2);
    }

    /**
     * Calculates the discrete metric distance between two points. 
     *
     * @param coords1
     *            the coordinates of the first point in the calculation.
     * @param coords2
     *            the coordinates of the second point in the calculation.
     *
     * @return distance a 0 if these points are coincident, a 1 otherwise.
     */
    public float distance(float[] coords1, float[] coords2) 
    {
        // Loops over coords1's length only. Extra entries in a longer coords2 are ignored, and a
        // shorter coords2 throws.
        float d = 0;

        for (int dim = 0; dim < coords1.length; dim++) {
            // Exact float comparison with no tolerance. A NaN coordinate always differs, while 0.0
            // and -0.0 compare equal.
            if (coords1[dim] != coords2[dim]) {
                // For example, (1,2,3) and (1,2,4) give 1.
                d = 1;
                break;
            }   
        }
            
        return d;
    }

} // end class DiscreteDistance

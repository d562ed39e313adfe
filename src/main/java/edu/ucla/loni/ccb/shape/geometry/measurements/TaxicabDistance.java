/*
 * Measures taxicab distance as the sum of the absolute coordinate differences.
 */
package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.geometry.IPoint;

public class TaxicabDistance implements Distance {

    public float distance(IPoint vertex1, IPoint vertex2) {
        float[] coords1 = vertex1.getCoordinates();
        float[] coords2 = vertex2.getCoordinates();
        return distance(coords1, coords2);
    }

    public float distance(float[] coords1, float[] coords2) {
        float d = 0;
        float tmp;
        // Dimensions follow coords1's length. For (0, 0) and (3, -4), 3 + 4 gives 7.
        for (int dim = 0; dim < coords1.length; dim++) {
            tmp = (coords1[dim] - coords2[dim]);
            d += Math.abs(tmp);
        }
        return d;
    }
}

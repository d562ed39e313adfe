/*
 * Measures straight-line (Euclidean) distance as the square root of the summed squared coordinate
 * differences.
 */
package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.geometry.IPoint;

public class ProjectedMagnitudeDistance implements Distance {

    public float distance(IPoint vertex1, IPoint vertex2) throws IllegalArgumentException {
        float[] coords1 = vertex1.getCoordinates();
        float[] coords2 = vertex2.getCoordinates();
        return distance(coords1, coords2);
    }

    public float distance(float[] coords1, float[] coords2) {
        float d = 0.0f;

        float tmp;
        // The loop length comes from coords1. For (0, 0) and (3, 4), 9 + 16 = 25 gives 5.
        for (int dim = 0; dim < coords1.length; dim++) {
            tmp = (coords1[dim] - coords2[dim]);
            d += tmp * tmp;
        }
        d = (float) Math.sqrt(d);
        return d;
    }
}

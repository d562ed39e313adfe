/*
 * Computes summary measurements of point sets: the mean point, delegated to EuclideanMean, and
 * per-dimension [min, max] ranges. The single-set extrema method fills each range from that set's
 * coordinates. The array overload first checks that all non-null sets share one dimension, then
 * widens the first non-null set's ranges with each later set's ranges.
 */
package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.math.VectorMath;

public class PointSetMeasurements {
    /**
     * A fresh EuclideanMean is built for each call, so no state is kept between calls.
     */
    public static float[] mean(IPointSet points) {
        EuclideanMean meanMaker = new EuclideanMean(points);
        return meanMaker.calculate();
    }


    /**
     * Returns one [min, max] pair per dimension. An empty set returns the starting placeholders
     * (Float.MAX_VALUE, -Float.MAX_VALUE) unchanged.
     */
    public static float[][] extrema(IPointSet points) {
        int pointDimension = points.getPointDimensions();
        float[][] extrema = new float[pointDimension][2];

        for (int dim = 0; dim < pointDimension; dim++) {
            extrema[dim][0] = Float.MAX_VALUE;
            extrema[dim][1] = -Float.MAX_VALUE;
        }
        // Returning the placeholders lets the multi-set merge treat an empty set as neutral:
        // Float.MAX_VALUE never wins a strict less-than test and -Float.MAX_VALUE never wins a
        // greater-than test.
        if (points.size() < 1) {
            return extrema;
        }

        // The coordinates are indexed by dimension first, so coords[dim] holds that one coordinate
        // for every point, and min/max over it gives the range in that dimension.
        float[][] coords = points.getPoints();
        for (int dim = 0; dim < pointDimension; dim++) {
            extrema[dim][0] = VectorMath.min(coords[dim]);
            extrema[dim][1] = VectorMath.max(coords[dim]);
        }
        return extrema;
    }


    /**
     * Null entries are skipped. The first non-null set fixes the expected dimension, and any later
     * set with a different dimension throws InappropriateGeometryException.
     */
    public static float[][] extrema(IPointSet[] pointSets) throws InappropriateGeometryException {
        int pointDimension = 0;
        int firstNotNullIndex = 0;
        // check that all of the point sets are compatible in dimension.
        // allow "holes in the arrray", i.e., allow null entries;
        for (int setIndex = 0; setIndex < pointSets.length; setIndex++) {
            if (pointSets[setIndex] != null) {
                firstNotNullIndex = setIndex;
                pointDimension = pointSets[setIndex].getPointDimensions();
                break;
            }
        }
        // Every non-null set after index 0 is compared with the expected dimension, and the
        // message names the offending index.
        for (int setIndex = 1; setIndex < pointSets.length; setIndex++) {
            if (pointSets[setIndex] != null) {
                if (pointDimension != pointSets[setIndex].getPointDimensions()) {
                    throw new InappropriateGeometryException("Mismatched point set dimensions " +
                            " at point set index:" + setIndex + " Expected: " + pointDimension +
                            " found: " + pointSets[setIndex].getPointDimensions());
                }
            }
        }

        // fill out extrema array with extrema from the first point set.
        float[][] extrema = extrema(pointSets[firstNotNullIndex]);
        // For example, x-ranges of [0, 2] from the first set and [-1, 1] from a later set merge to
        // [-1, 2], because the smaller minimum and larger maximum replace the stored values.
        for (int setIndex = firstNotNullIndex + 1; setIndex < pointSets.length; setIndex++) {
            if (pointSets[setIndex] != null) {
                float[][] thisExtrema = extrema(pointSets[setIndex]);
                for (int dim = 0; dim < pointDimension; dim++) {
                    if (thisExtrema[dim][0] < extrema[dim][0]) {
                        extrema[dim][0] = thisExtrema[dim][0];
                    }
                    if (thisExtrema[dim][1] > extrema[dim][1]) {
                        extrema[dim][1] = thisExtrema[dim][1];
                    }
                }
            }
        }
        return extrema;
    }
}

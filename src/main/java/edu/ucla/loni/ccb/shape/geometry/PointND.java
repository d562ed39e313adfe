/*
 * Represents a point of any dimension as a float array held by reference, so set changes the
 * caller's array too. equals compares coordinate bit patterns and hashCode hashes the same array,
 * keeping the two consistent; changing a coordinate of a point already used as a hash key changes
 * its hash.
 */
package edu.ucla.loni.ccb.shape.geometry;

import java.util.Arrays;

/**
 * Class PointND implements an N-Dimensional Point.
 */

public class PointND implements IPoint {

    private float[] _coordinates;

    public PointND(float[] coordinates) {
        _coordinates = coordinates;
    }

    public float[] getCoordinates() {
        return _coordinates;
    }

    public boolean equals(Object o) {
        boolean isEqual = true;

        // if not the same object--check all coordinates of Vertex
        if (o != this) {
            if (!(o instanceof PointND)) {
                isEqual = false;
            } else {
                int compareIntValue = 0;
                int thisIntValue = 0;
                PointND compare = (PointND) o;
                float[] compareCoordinates = compare.getCoordinates();
                // Points of different dimension are unequal at once, and the length match keeps
                // the loop inside both arrays.
                isEqual = compareCoordinates.length == _coordinates.length;

                for (int dim = 0; isEqual && dim < _coordinates.length; dim++) {
                    // Bit comparison makes NaN equal NaN and 0.0f unequal to -0.0f, matching how
                    // Arrays.hashCode hashes floats.
                    compareIntValue = Float.floatToIntBits(compareCoordinates[dim]);
                    thisIntValue = Float.floatToIntBits(_coordinates[dim]);

                    if (compareIntValue != thisIntValue) {
                        isEqual = false;
                        dim = _coordinates.length; // bail out of loop
                    }
                }
            }
        }
        return isEqual;
    }

    public int hashCode() {
        return Arrays.hashCode(_coordinates);
    }

    /**
     * {@inheritDoc}
     */
    public int getNumDimensions() {
        return _coordinates.length;
    }

    /**
     * {@inheritDoc}
     */
    public void set(int dim, float value) {
        _coordinates[dim] = value;
    }

    /**
     * {@inheritDoc}
     */
    public float get(int dim) {
        return _coordinates[dim];
    }

    public String toString() {
        // For {1, 2} this builds "(1.0,2.0)": every coordinate but the last is followed by a
        // comma, the last by the closing parenthesis.
        StringBuffer s = new StringBuffer("(");

        for (int dim = 0; dim < _coordinates.length; dim++) {
            if (dim < (_coordinates.length - 1)) {
                s.append(_coordinates[dim] + ",");
            } else {
                s.append(_coordinates[dim] + ")");
            }
        }

        return s.toString();
    }

}

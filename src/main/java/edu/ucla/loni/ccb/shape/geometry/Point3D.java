package edu.ucla.loni.ccb.shape.geometry;

/**
 * Coordinates live in one float array, read and written through the X, Y and Z constants (0, 1,
 * 2).
 */
public class Point3D implements IPoint {

    public static int X = 0;
    public static int Y = 1;
    public static int Z = 2;

    private static final int _dimensionality = 3;
    private float[] _coordinates;

    public Point3D(float x, float y, float z) {
        _coordinates = new float[_dimensionality];
        _coordinates[0] = x;
        _coordinates[1] = y;
        _coordinates[2] = z;
    }

    /**
     * The caller's array is kept as is, so later writes through it show up in this point. Empty
     * arrays and arrays longer than three are rejected.
     */
    public Point3D(float[] coordinates) {
        if ((coordinates.length == 0) || (coordinates.length > _dimensionality)) {
            throw new IllegalArgumentException("Point3D must have 3 values");
        }

        _coordinates = coordinates;
    }

    /**
     * Returns the backing array itself, so writes to it change this point.
     */
    public float[] getCoordinates() {
        return _coordinates;
    }

    /**
     * Get number of dimensions for the geometry containing this point.
     *
     * @return number of dimensions.
     */
    public int getNumDimensions() {
        return _coordinates.length;
    }

    /**
     * Set the coordinate position in a specific dimension.
     *
     * @param dim   dimension to set.
     * @param value new value for coordinate at dimension.
     */
    public void set(int dim, float value) {
        _coordinates[dim] = value;
    }

    /**
     * Get coordinate in a specific dimension.
     *
     * @param dim dimension to get.
     * @return value for coordinate in dimension.
     */
    public float get(int dim) {
        return _coordinates[dim];
    }

    public float X() {
        return _coordinates[X];
    }

    public float Y() {
        return _coordinates[Y];
    }

    public float Z() {
        return _coordinates[Z];
    }

    public void setX(float value) {
        _coordinates[X] = value;
    }

    public void setY(float value) {
        _coordinates[Y] = value;
    }

    public void setZ(float value) {
        _coordinates[Z] = value;
    }

    /**
     * Example: x=1, y=2, z=3 gives "(1.0,2.0,3.0)".
     */
    public String toString() {
        return "(" + _coordinates[X] + "," + _coordinates[Y]
                + "," + _coordinates[Z] + ")";
    }
}

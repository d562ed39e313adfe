package edu.ucla.loni.ccb.shape.geometry;

/**
 * A point with a number of float coordinates.
 */
public interface IPoint
{
    /**
     * Gives access to the fixed size array that can be used to represent this
     * point (with read-only assumed).
     * 
     * @return  The coordinates of the point
     */
	public float[] getCoordinates();

    /**
     * Returns the size of this points coordinates arrays
     * 
     * @return the number of dimensions in this point
     */
	public int getNumDimensions();

    /**
     * Allows the value of a coordinate to be set in this IPoint
     * 
     * @param index The index of the coordinate to set
     * @param value The value being set
     */
	public void set(int index, float value);

    /**
     * Gets the value of a coordinate in this IPoint
     * 
     * @param index The index of the coordinate to get
     * @return The value of the coordinate
     */
	public float get(int index);
}

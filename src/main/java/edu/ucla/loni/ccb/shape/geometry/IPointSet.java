package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.IShapeComponent;

/**
 * A collection of points that are treated as geometry. All Points in a
 * PointSet must be of the same dimensionality.
 */
public interface IPointSet extends IShapeComponent{

	/**
	 * Returns the number of Points in this PointSet
	 * 
	 * @return The number of Points in the list
	 */
	public int size();

	/**
	 * Return the dimensionality of this Point set (and hence the Points it
	 * contains).
	 * 
	 * @return Dimensionality of this IPointSet
	 */
	public int getPointDimensions();

	/**
	 * Get a read-only representation of all of the Cartesian coordinates
	 * in the points in the list.
	 *  
	 * @return An array holding the points of this PointSet
	 */
	public float[][] getPoints();

	/**
	 * Direct access to the internal coordinate array as it is being used by this object.
	 * Should be treated as read only.
	 * 
	 * @return The array containing the coordinates for this PointSet
	 */
	public CoordinateDimensionArray getCoordinateArray();

	/**
	 * Create a new PointSet that contains a subset of the current
	 * set using the default coordinate system.
	 * 
	 * @param start Start of area to duplicate
	 * @param length Size of the duplicated area
	 * @return a new PointSet containing the subset of this PointSet
	 */
	public IPointSet getPoints(int start, int length);

	/**
	 * Get the <code>q</code>-th Point from the point collection.
	 * 
	 * @param q The index of the point in the collection.
	 * @return The coordinates of the point as a fixed-size array (with an
	 *         expectation of read-only access)
	 * @throws IllegalArgumentException For invalid point index q
	 */
	public float[] getPoint(int q) throws IllegalArgumentException;

	/**
	 * Get the <code>q</code>-th Point from the point collection.
	 * 
	 * @param q The index of the point in the collection.
	 * @param p an empty, initialized point (of the appropriate dimensions)
	 *        which will be used to store and return the result.
	 * @throws IllegalArgumentException For invalid point index q or invalid p
	 *            point
	 */
	public void getPoint(int q, float[] p) throws IllegalArgumentException;

	/**
	 * Replace the current Points to be used with this IPointSet with the specified
	 * points.
	 * 
	 * @param points
	 *            A two dimensional array whose first index is the concrete point Index and whose second is the euclidean dimension
	 */
	public void setPoints(float[][] points); 

	/**
	 * Set the coordinates for the <code>q</code>-th Point in the point
	 * collection.
	 *
	 * @param q
	 *            <code>Point</code> collection index of point to set.
	 * @param p
	 *            A fixed size array representing 
	 *            coordinates duplicated by value.
	 * @throws IllegalArgumentException if <code>p == null</code> or the
	 *                dimensionality of <code>p</code> does not equal that
	 *                already being used in this Point collection
	 */
	public void setPoint(int q, float[] p) throws IllegalArgumentException;

	/**
	 * Returns a textual description of the PointSet object and possible other
	 * relevant information for development level debugging
	 * 
	 * @return The description text
	 */
	public String info();

}

package edu.ucla.loni.ccb.shape.geometry;

import java.util.Iterator;

/**
 * A set of Points. Each point in the set has the same dimensionality and
 * mutability. The interface allows clients to specify the coordinates for the
 * points in one of two ways: by using the coordinates native to either the
 * dimension for the collection of points (such as latitude and longitude) or by
 * using Cartesian coordinates. All methods ending in <code>Cartesian</code>
 * use Cartesian coordinates, the others use native coordinates.
 */
public interface ICoordinateSet{
	
	/**
	 * Creates a copy of this ICoordinateSet.
	 * 
	 * @return The copy
	 */
	public Object clone();

	/**
	 * @param coordinate
	 * @param cartesian
	 */
	public void toCartesian( Object coordinate, float[] cartesian );
	
	/**
	 * @param cartesian
	 * @param coordinate
	 */
	public void fromCartesian( float[] cartesian, Object coordinate );
	
	/**
	 * @return the <code>float[<code>_dimensions</code>]</code> necessary
	 * to hold all coordinates
	 */
	public float[] allocateCartesian();
	
	/**
	 * @return an object of the native coordinate type, able to hold one coordinate
	 */
	public Object allocateCoordinate();
	
	/**
	 * @param coordinate The coordinate to check for nativity
	 * @return whether the coordinate is an example of the native coordinates for this ICoordinateSet instance
	 */
	public boolean isNative(Object coordinate);

	/**
	 * Create a subset of this list of Points.
	 * 
	 * @param start The index of the first element
	 * @param length The number of elements in the resulting list
	 * @return A subset of this list of points
	 */
	public ICoordinateSet subset(int start, int length);
	
	/**
	 * Get the Biologically native coordinates for the <code>qth</code> Point
	 * in this set.
	 *  
	 * @param q The number of the point for which the coordiantes are requested
	 * @param coord The result, this should have been set to a reusable object by allocateCoordinate()
	 *  
	 * NOTE: the setting of coord to the point value is done by reference, so if you
	 * change the IPoint value stored in coord, this has the potential to change
	 * the value of the source of the collection... DANGEROUS, so this should be made clear.
	 *  
	 * Returns the biologically native coordinates in the coord parameter.
	 */
	public void getCoordinate(int q, Object coord);
	
	/**
	 * Get the Cartesian coordinates for the 
	 * <code>q</code>-th Point in this set. 
	 * 
	 * @param q The number of the point for which the coordiantes are requested
	 * @param coord The result, this should have been initialized by allocateCartesian()
	 *    
	 * NOTE: the setting of coord to the point value is done by reference, so if you
	 * change the IPoint value stored in coord, this has the potential to change
	 * the value of the source of the collection... DANGEROUS, so this should be made clear.
	 * 
	 * @see edu.ucla.loni.ccb.shape.geometry.ICoordinateSet#allocateCartesian()
	 * Returns the cartesian coordinates in the coord parameter.
	 */
	public void getCartesian(int q, float[] coord);

	/**
	 * Set the Biologically native coordinates for the <code>qth</code> Point
	 * in this set, using the provided native coordinates. The user is
	 * responsible for providing the <code>coordinate</code> parameter in the
	 * type appropriate to this collection.
	 *
	 * NOTE: this method sets items from the collection value by reference,
	 * so if you change the IPoint stored in coord, this
	 * has the potential to change the value the original collection value... 
	 * DANGEROUS, so this should be made clear.
	 * 
	 * @param q The index of the point whose coordinates are to be set.
	 * @param coord An object of the appropriate type containing the native coodinates of this element
	 * 
	 * @see edu.ucla.loni.ccb.shape.geometry.ICoordinateSet#allocateCoordinate()
	 */
	public void setCoordinate(int q, Object coord);
	
	/**
	 * Sets a the location of the requested Point to the Cartesian coordinates
	 * passed in as a parameter
	 * @param q The index of the location to set
	 * @param coord The location to set
	 * 
	 * @see edu.ucla.loni.ccb.shape.geometry.ICoordinateSet#allocateCartesian()
	 */
	public void setCartesian(int q, float[] coord);
	
	/**
	 * Create an iterator over this ICoordinateSet, using values of the appropriate type.  
	 * @param coord An object of the correct type can be acquired using <code>allocateCoordinate()</code>
	 * @return An iterator on this ICoordinateSet 
	 */
	public Iterator getIterator(PointND coord);
	
	/**
	 * Get an iterator for this collection of Points. Use the native coodinate system
	 * to set any coordinates.
	 * 
	 * @return An iterator on this ICoordinateSet 
	 */
	public Iterator getIterator();

	/**
	 * @return The number of Points in this ICoordinateSet
	 */
	public int size();

	/**
	 * Get the dimensionality of this ICoordinateSet (and hence the 
	 * coordinate itself, if it is dimensional)
	 * @return Dimensionality of this ICoordinateSet
	 */
	public int getDimensions();

	/**
	 * @return Whether the actual coordinates in this collection can be changed
	 */
	public boolean isMutable();

}

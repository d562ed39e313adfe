package edu.ucla.loni.ccb.shape.geometry;

/**
 * A shape Geometry element that holds Points. The Points are arranged in an
 * IPointSet, and their arrangement is specified like a Java multi-dimensional
 * array. For example, a cube might be represented as containing {4, 4, 4}
 * values for its dimensions if each dimension length arrangement had four
 * control points. A one-dimensional Geometry would have one control part, and
 * that element would have a length equal to the total number of points.
 */
public class Geometry {
	
	/** The length of each of the Geometry's dimensions. */
	private int[] _counts;
	
	/** The Points that make up this section's Geometry */
	private IPointSet _points; 
	
	
	/**
	 * Constructor
	 * 
	 * @param points the IPointSet that holds all of the Shape's control element Points.
	 */
	public Geometry( IPointSet points ) {
		
		// With no counts, getDimensions() returns 0 and toString() is empty, whatever the number
		// of points.
		_points = points;
		
		// No counts given, so the Geometry has no dimensions.
		_counts = new int[0];
	}

	/**
	 * Constructor
	 * 
	 * @param points The IPointSet that holds all of the Shape's control points
	 * @param counts The multi-dimensional defintion of the arrangement of the points
	 * @throws InappropriateGeometryException If the lengthso of the dimensions in points does not match length specific by counts
	 *
	 */
	public Geometry(IPointSet points, int[] counts) throws InappropriateGeometryException {
		// The expected point count is the product of all dimension lengths, e.g. {4,4,4} needs 64
		// points. An empty counts array needs exactly one point, and any zero length needs an
		// empty point set.
		int expectedNumPoints = 1;
		for( int dim = 0; dim < counts.length; dim++ ){
			expectedNumPoints *= counts[dim];
		}
		
		if( expectedNumPoints != points.size() ){
			throw new InappropriateGeometryException("Number of Geometry Points (" + expectedNumPoints + ") does not match actual number of points (" + points.size() + ")"); 
		}
		
		// Fields are set only after the check passes. The counts array is kept, not copied, and
		// getCounts returns that same array.
		_points = points;
		_counts = counts;
	}
	
	/**
	 * Get the dimensions that can be used to describe this arrangement of control points
	 * 
	 * @return the counts
	 */
	public int[] getCounts() {
		return _counts;
	}
	
	/**
	 * Get the number of dimensions that are specified for this Geometry
	 * 
	 * @return The number of dimensions in the counts array.
	 */
	public int getDimensions(){
		return _counts.length;
	}
	
	/**
	 * @return the points
	 */
	public IPointSet getPoints() {
		return _points;
	}
	
	/**
	 * Get a String representation of this geometry.
	 */
	public String toString() {
		
		StringBuffer buf = new StringBuffer();
		
		for( int dim = 0; dim < _counts.length; dim++ ){
			// Sentences are joined with no separator, e.g. {2,3} gives "Geometry dim 0 has 2
			// elements.Geometry dim 1 has 3 elements."
			buf.append("Geometry");
			buf.append(" dim " + dim + " has " + _counts[dim] + " elements.");
		}
		return buf.toString();
	}
}

package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.math.util.MathUtility;

/**
 * A series of points.
 * <p>
 * Points are length dimension columns of values.  <br>
 * (
 * <table>
 *   <tr> <td>p<sub>0</sub> 
 *        <td>p<sub>1</sub> 
 *        <td>...
 *        <td>p<sub>n</sub>
 *   <tr> <td>p<sub>0</sub> 
 *        <td>p<sub>1</sub> 
 *        <td>...
 *        <td>p<sub>n</sub>
 *   <tr> <td>...
 *   <tr> <td>p<sub>0</sub> 
 *        <td>p<sub>1</sub> 
 *        <td>...
 *        <td>p<sub>n</sub>
 * </table>
 * ) <br>
 * This is the format of the getPoints() method.
 * </p>
 */

public class IrregularPointSet extends PointSet implements IPointSet {

	/** Points.  This is defined as the dimension value first and then the point */
	private float[][] _coordinates;
	
	/** Number of points */
	private int _numPoints = 0;
	
	/**
	 * Creates an empty point set.
	 */
	public IrregularPointSet() {
		this._coordinates = new float[0][0];
		this._setNumPoints();				
	}

	/**
	 * Creates a point set with the specified points.
	 * 
	 * @param coordinates Points set.  This is defined as the dimension coordinate
	 * first and then the point.
	 */
	public IrregularPointSet(float[][] coordinates) {
		// The caller's array is kept by reference. Its rows should all be as long as row 0, which
		// gives the point count.
		this._coordinates = coordinates;
		this._setNumPoints();				
	}

	/**
	 * Creates a point set with the specified points.
	 * 
	 * @param coordinates Points set.
	 */
	public IrregularPointSet(CoordinateDimensionArray coordinates) {
		this._coordinates = coordinates.getAsDimArray();
		this._setNumPoints();				
	}

	/**
	 * Creates a point set with the specified points.
	 * 
	 * @param points Point set.
	 */
	public IrregularPointSet(IPoint[] points) {
		this.setPoints(points);			
	}

	public int size() {
		return _numPoints;
	}
	
	/**
	 * Retrieves the dimensionality of this point set.
	 * 
	 * @return Returns the number of dimensions for points in this instance.
	 *         If this is null, it will return 0 for the dimension. 
	 */
	public int getPointDimensions() {
		if(_coordinates == null) {
			return 0;
		} else {
			return _coordinates.length;
		}
	}
	
	/**
	 * Retrieves the coordinates associated with the point set.
	 * 
	 * @return The underlying coordinates in this class.
	 */
	public float[][] getPoints() {
		// Returns the backing array. Writes through it change this set, but changing a row's
		// length does not update size().
		return _coordinates;
	}
	
	/**
	 * Retrieves the coordinates of the shape.
	 * 
	 * <p>NOTE: This is relative to this shape's coordinate system</p>
	 * 
	 * @return The coordinates associated with this shape.
	 */
	public CoordinateDimensionArray getCoordinateArray() {
		return new CoordinateDimensionArray(_coordinates);
	}
	
	/**
	 * Retrieves a subset of the points from the current point set.
	 * 
	 * @param from The beginning point index to retrieve.
	 * @param to The ending point index to retrieve.
	 * @return Subset of points from the current point set.
	 */
	public IPointSet getPoints( int from, int to ) {
		float[][] subsetCoordinates = new float[ _coordinates.length ][];
		for( int dim = 0; dim < _coordinates.length; dim++ ) {
			// The same bounds are applied to every dimension row, which keeps the point columns
			// aligned.
			subsetCoordinates[dim] = MathUtility.subset(_coordinates[dim], from, to);
		}
		return new IrregularPointSet(new CoordinateDimensionArray(subsetCoordinates));
	}

	/**
	 * Retrieves the location of the point specified by the given index.  
	 * The location array will be a new array each time this method is called.
	 *
	 * @param index Index position of the point.
	 * @return An array of floats describing the point.
	 * @throws IllegalArgumentException if the index is invalid.
	 */
	public float[] getPoint(int index) throws IllegalArgumentException {
		if (_coordinates == null)
			throw new IllegalArgumentException("No Points defined.");
		// The range is taken from the length of row 0. A set with no dimension rows fails at
		// _coordinates[0].
		if(index >= 0 && index < _coordinates[0].length) {
			float[] v = new float[_coordinates.length];
			for(int i = 0; i < _coordinates.length; i++) {
				v[i] = _coordinates[i][index];
			}
			return v;
		} else {
			throw new IllegalArgumentException("Illegal Position index = " + index);
		}
	}

	/**
	 * Retrieves the location of the point specified by the given index and fills
	 * the corresponding coords array.
	 *
	 * @param index Index position of the point.
	 * @param coords The coords array to put the coordinates at the index.
	 * @throws IllegalArgumentException if the index is invalid.
	 */
	public void getPoint(int index, float[] coords) throws IllegalArgumentException {
		// coords needs at least one slot per dimension. index is range-checked only by the array
		// access.
		for(int i = 0; i< _coordinates.length; i++) {
			coords[i] = _coordinates[i][index];
		}
	}

	/**
	 * Sets the points of this point set.  Points are defined as the dimensions 
	 * first and then the points.
	 * 
	 * @param coordinates Points set.  This is defined as the dimension coordinate
	 * first and then the point.
	 */
	public void setPoints(float[][] coordinates) {
		_coordinates = coordinates;
		_setNumPoints();				
	}

	/**
	 * Sets the points of this point set.
	 * 
	 * @param points Point set.
	 */
	public void setPoints(IPoint[] points) {
		int dim = points[0].getNumDimensions();
		// Transposes the points into [dimension][point]. The dimension comes from points[0], and
		// each point must have at least that many coordinates.
		this._coordinates = new float[dim][points.length];
		float[] pointCoordinates = null;
		for(int i =0 ; i < points.length; i++) {
			pointCoordinates = points[i].getCoordinates();
			for(int j = 0; j < dim; j++) {
				this._coordinates[j][i] = pointCoordinates[j];				
			}
		}
		_setNumPoints();				
	}

	/** 
	 * Sets a single point.  Stores the coordinate values in the position index
	 * of the internal points.
	 * 
	 * @param index Index of the point.
	 * @param coordinates The coordinate to set.
	 * @throws IllegalArgumentException if no points are defined. 
	 */
	public void setPoint( int index, float[] coordinates ) {
		if( _coordinates == null ) {
			throw new IllegalArgumentException("No Points defined");
		}
		// Writes into the backing rows; index is checked only by the array access.
		for(int i = 0; i < _coordinates.length; i++) {
			_coordinates[i][index] = coordinates[i];
		}
	}
	
	private void _setNumPoints() {
		// The point count is the length of row 0; the other rows are expected to match it.
		if(_coordinates == null || _coordinates.length == 0)
			_numPoints = 0;
		else
			_numPoints = _coordinates[0].length;
	}
}

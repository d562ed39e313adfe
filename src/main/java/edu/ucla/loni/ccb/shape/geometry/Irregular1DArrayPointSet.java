package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.math.util.MathUtility;

/**
 * Representation of different shapes in a n-dimensional space. Points are
 * stored in a one dimensional array where the points are strung together.
 */
public class Irregular1DArrayPointSet extends PointSet implements
		IPointSet {

	/**
	 * Point i occupies indices i*_numDimensions through i*_numDimensions + _numDimensions - 1.
	 */
	float[] _coordinates; // the points come sequentially, so it is p1x, p1y, p1z, p2x, p2y, p2z, ...
	
	/** Number of dimensions for this shape */
	int _numDimensions;
	
	/** Number of points */
	int _numPoints = 0;
	
	/**
	 * Creates an empty shape with no tessellation.
	 */
	public Irregular1DArrayPointSet() {
		// _numDimensions stays 0 here; _setNumPoints does not divide by it because the array is
		// empty.
		_coordinates = new float[0];
		_setNumPoints();
	}
	
	/**
	 * Creates a shape with the given points with no tessellation.
	 * 
	 * @param coords Structure containing the dimension components.  This is [y][x], 
	 *               where y are the dimensions (x,y,z is y=3)
	 *               and x is the point.
	 */
	public Irregular1DArrayPointSet(float[][] coords) {
		setPoints(coords);
	}
	
	/**
	 * 
	 * Creates a point set where the points of the set are in this object.
	 * 
	 * @param coords The points that are in this shape.
	 */
	public Irregular1DArrayPointSet(CoordinateDimensionArray  coords) {
		float[][] c = coords.getAsDimArray();
		setPoints(c);
	}
	
	/**
	 * 
	 * Creates a point set where the points of the set are in this object in a pointcloud structure
	 * 
	 * @param coords The points that are in this shape. Stored sequentially.
	 * @param dimensions Number of dimensions for each point.
	 */
	public Irregular1DArrayPointSet(float[] coords, int dimensions) {
		// first check to make sure the number of elements of coords is divisible by dimensions
		if( (coords.length % dimensions) != 0 ) {
			throw new IllegalArgumentException("Coordinate array length (" +  coords.length 
					+ ") is not divisble by the number of dimensions (" + dimensions + ")");
		}
		// The caller's array is kept by reference, not copied, so later changes to it show in this
		// set. A dimensions value of 0 never gets here, because the remainder check above throws
		// ArithmeticException.
		_coordinates = coords;
		_numDimensions = dimensions;
		_setNumPoints();
	}
	
	public int size() {
		return _numPoints;
	}
	
	public int getPointDimensions() {
		return _numDimensions;
	}
	
	/**
	 * Returns the backing array itself; writes through it change this point set.
	 */
	public float[] get() {
		return _coordinates;
	}
	
	/**
	 * Retrieves the coordinates of the shape with the individual points array separated in each dimension
	 * 
	 * @return Structure containing the dimension components.  This is [y][x], 
	 *               where y are the dimensions (x,y,z is y=3)
	 *               and x is the point.
	 */
	public float[][] getPoints() {
		int numPoints = size();
		// Converts interleaved storage to [dimension][point]. For 3-D, _coordinates[4] (point 1,
		// y) lands in points[1][1].
		float[][] points = new float[_numDimensions][numPoints];
		int index = 0;
		for(int vtx = 0; vtx < numPoints; vtx++) {
			for(int dim =0; dim < _numDimensions; dim++) {
				points[dim][vtx] = _coordinates[index++];
			}
		}
		return points;
	}
	
	/**
	 * Retrieves the coordinates of the shape.
	 * 
	 * @return The coordinates associated with this shape.
	 */
	public CoordinateDimensionArray getCoordinateArray() {
		return new CoordinateDimensionArray(getPoints());
	}
	
	/**
	 * Retrieves a subset of the points from the current point set.
	 * 
	 * @param from The beginning point index to retrieve.
	 * @param to The ending point index to retrieve.
	 * @return Subset of points from the current point set.
	 */
	public IPointSet getPoints( int from, int to ) {
		// Both bounds are coordinate indices of whole points. With 3 dimensions, from = 1 and to =
		// 2 give 3 and 8: the first coordinate of point 1 and the last coordinate of point 2.
		int coordFromIndex = from * this._numDimensions;
		int coordToIndex = to * this._numDimensions + this._numDimensions - 1;
		float[] subset = MathUtility.subset(this._coordinates, coordFromIndex, coordToIndex);
		return new Irregular1DArrayPointSet(subset, this._numDimensions);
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
		if(index >= 0 && index < size()) {
			float[] point = new float[_numDimensions];
			int coordinateIndex = this._numDimensions * index;
			for(int dim = 0; dim < _numDimensions; dim++) {
				point[dim] = _coordinates[coordinateIndex++];
			}
			return point;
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
		// coords must hold at least _numDimensions values. System.arraycopy throws
		// IndexOutOfBoundsException for an index past the last point.
		System.arraycopy(_coordinates, _numDimensions * index, coords, 0, _numDimensions);
	}
	
	/**
	 * Sets the points of this point set from coordinates stored per dimension.
	 * 
	 * @param coordinates Structure containing the dimension components, [dimension][point].
	 */
	public void setPoints(float[][] coordinates) {
		this._numDimensions = coordinates.length;
		// The point count comes from row 0, and every row must be at least that long. An empty
		// outer array fails at coordinates[0].
		this._numPoints = coordinates[0].length;
		this._coordinates = new float[this._numDimensions * this._numPoints];
		
		int coordinateIndex = 0;
		for(int pointIndex =0; pointIndex < _numPoints; pointIndex++) {
			for(int dim = 0; dim < this._numDimensions; dim++) {
				this._coordinates[coordinateIndex++] = coordinates[dim][pointIndex];
			}
		}		
	}

	/**
	 * Sets the points of this point set.
	 * 
	 * @param points Point set.
	 */
	public void setPoints(IPoint[] points) {
		// The dimension comes from the first point. Every point must supply at least that many
		// coordinates; extra ones are ignored. An empty array fails at points[0].
		int dim = points[0].getNumDimensions();
		this._numDimensions = dim;
		this._coordinates = new float[dim * points.length];
		int coordIndex = 0;
		float[] pointCoordinates = null;
		for(int i =0 ; i < points.length; i++) {
			pointCoordinates = points[i].getCoordinates();
			for(int j = 0; j < dim; j++) {
				this._coordinates[coordIndex++] = pointCoordinates[j];				
			}
		}
		_setNumPoints();
	}
	
	/** 
	 * No reference is made to the supplied coordinates after set.
	 * 
	 * @param index The point number to be set.
	 * @param coordinates The coordinates to set.
	 * @throws IllegalArgumentException if the index is not within range. 
	 */
	public void setPoint( int index, float[] coordinates ) throws IllegalArgumentException {
		// Writes through to the backing array; coordinates needs at least _numDimensions values.
		int coordinateIndex = this._numDimensions * index;
		for( int dim = 0; dim < this._numDimensions; dim++) {
			_coordinates[coordinateIndex++] = coordinates[dim];
		}
	}
	
	private void _setNumPoints() {
		// The empty check also keeps the division from running while _numDimensions is still 0.
		if(_coordinates == null || _coordinates.length == 0 )
			_numPoints = 0;
		else
			_numPoints = this._coordinates.length / this._numDimensions;
	}

}

package edu.ucla.loni.ccb.shape.geometry;

import java.util.ArrayList;

/**
 * A class to permit incremental adding of points.
 */

public class AppendableIrregularPointSet extends PointSet implements IPointSet {

	/**
	 * Zero until a constructor sets it. Every stored point must have exactly this many dimensions.
	 */
	private int _dimensionality = 0;

	private ArrayList<IPoint> _coordinates = new ArrayList<IPoint>();

	/**
	 * Constructor.
	 * 
	 * @param dimensions Dimensionality of the pointset.
	 */
	public AppendableIrregularPointSet(int dimensions) {
		super();
		// The set starts empty, and every later point is checked against this dimensionality.
		if (dimensions < 1)
			throw new IllegalArgumentException("Number of dimensions"
					+ dimensions + " must exceed zero.");

		_dimensionality = dimensions;
	}

	/**
	 * Constructor.
	 * 
	 * @param coordinates Coordinates of the pointset.
	 */
	public AppendableIrregularPointSet(float[][] coordinates) {
		super();
		// Input is indexed [dimension][point]; the dimensionality is taken from the data.
		setPoints(coordinates);
	}

	/**
	 * Constructor.
	 * 
	 * @param coordinates Coordinates of the pointset.
	 */
	public AppendableIrregularPointSet(CoordinateDimensionArray coordinates) {
		super();
		float[][] coords = coordinates.getAsDimArray();

		// setPoints builds new per-point arrays, so later changes to the passed
		// CoordinateDimensionArray do not reach this set.
		setPoints(coords);
	}

	/**
	 * Constructor.
	 * 
	 * @param points
	 *            The initial array of IPoint objects.
	 */
	public AppendableIrregularPointSet(IPoint[] points) {
		super();
		setPoints(points);
	}

	/**
	 * Appends a point to the point set.
	 * 
	 * @param point
	 *            The point to append.
	 * @return The index of the first appended point (in the set). This class
	 *         does not remove coincident points.
	 */
	public int appendPoint(IPoint point) {

		// Remember, our system is zero-indexed.
		int indexOfFirstAddedPoint = size();

		// Checked before adding, so a point with the wrong dimensionality leaves the set
		// unchanged.
		_checkDimensionality(point);
		// The point object itself is stored, so it is shared with the caller.
		_coordinates.add(point);

		return indexOfFirstAddedPoint;
	}

	/**
	 * Appends a point to the point set.
	 * 
	 * @param coords
	 *            The coordinates of the point set.
	 * @return The index of the first appended point (in the set). This class
	 *         does not remove coincident points.
	 */
	public int appendPoint(float[] coords) {

		return appendPoint(new PointND(coords));
	}

	/**
	 * Appends points to the end of the dataset.
	 * 
	 * @param points
	 *            The points to append to the point set.
	 * @return The index of the first appended point. This class does not remove coincident points.
	 */
	public int appendPoints(IPointSet points) {
		
		return appendPoints(points.getPoints());
	}
		
/**
 * Appends points to the end of the dataset.
 * 
 * @param coordinates
 *            The coordinates to append to the point set.
 * @return The index of the first appended point. This class does not remove coincident points.
 */
	public int appendPoints(float[][] coordinates) {
		IPoint[] points = _createIPoints(coordinates);

		return appendPoints(points);

	}

	/**
	 * Appends points to the end of the dataset.
	 * 
	 * @param points Array of IPoint objects.
	 * @return The index of the first appended point; This class does not remove coincident points
	 */
	public int appendPoints(IPoint[] points) {

		int indexOfFirstAddedPoint = size();

		for (int i = 0; i < points.length; i++) {

			// A mismatch throws after earlier points of this batch were added; those points stay
			// in the set.
			_checkDimensionality(points[i]);
			_coordinates.add(points[i]);
		}

		return indexOfFirstAddedPoint;
	}

	/**
	 * Returns the number of points.
	 * 
	 * @return Number of points.
	 */
	public int size() {
		return _coordinates == null ? 0 : _coordinates.size();
	}

	/**
	 * Returns the number of point dimensions.
	 * 
	 * @return Number of point dimensions.
	 */
	public int getPointDimensions() {
		return _dimensionality;
	}

	/**
	 * Returns the positions in the form of [x][y][z] or [x][y] in a dimension independent array. 
	 * 
	 * @return Position array [x][y][z] or [x][y].
	 */
	public float[][] getPoints() {
		// Result is indexed [dimension][point]. For example, two 3-D points give float[3][2], with
		// coords[0] holding both x values.
		float[][] coords = new float[_dimensionality][_coordinates.size()];
		float[] pointCoordinates = null;
		for (int i = 0; i < _coordinates.size(); i++) {
			pointCoordinates = _coordinates.get(i).getCoordinates();
			for (int dim = 0; dim < pointCoordinates.length; dim++) {
				coords[dim][i] = pointCoordinates[dim];
			}
			
		}
		return coords;
	}
	
	public CoordinateDimensionArray getCoordinateArray() {
		return new CoordinateDimensionArray(getPoints());
	}


	/**
	 * Gets specified points from the point set.
	 * 
	 * @param from
	 *            The start index.
 	 * @param to
	 *            The end index.
 * @return The points.
	 */
	public IPointSet getPoints(int from, int to) {
		
		_validateIndex(from);
		_validateIndex(to);
		// Both ends are inclusive: from 2 and to 4 give 3 points. to must not be less than from.
		int subsetLength = to - from + 1;
		IPoint[] subsetPoints = new IPoint[subsetLength];
		
		IPoint p = null;
		int subsetIndex = 0;
		for (int i = from; i <= to; i++) {
			p = _coordinates.get(i);
			subsetPoints[subsetIndex] = p;
			subsetIndex++;
		}
		
		// The subset holds the same point objects as this set.
		return new AppendableIrregularPointSet(subsetPoints);
	}

	/**
	 * Returns a position
	 * 
	 * @param index
	 *            The coordinate index.
	 * @return The position array [x][y] or [x][y][z].
	 * @exception IllegalArgumentException
	 *                Illegal coordinate index.
	 */
	public float[] getPoint(int index) throws IllegalArgumentException {
		if (_coordinates.size() == 0) {
			throw new IllegalArgumentException("No Points defined.");

		} else if (index < 0 || index >= _coordinates.size()) {
			throw new IllegalArgumentException("Illegal Position index = "
					+ index);
		}

		IPoint p = _coordinates.get(index);

		return p.getCoordinates();
	}

	/**
	 * Returns a position
	 * 
	 * @param index
	 *            The coordinate index.
	 * @param coords
	 *            The return value for coordinates.
	 */
	public void getPoint(int index, float[] coords)
			throws IllegalArgumentException {
		// An out-of-range index throws IndexOutOfBoundsException from the list. coords must hold
		// at least getPointDimensions() values.
		IPoint p = _coordinates.get(index);
		System.arraycopy(p.getCoordinates(), 0, coords, 0, _dimensionality);
	}

	/**
	 * Sets the full set of positions.
	 * 
	 * @param coordinates
	 *            The position array [x][y] or [x][y][z].
	 */
	public void setPoints(float[][] coordinates) {
		
		IPoint[] points = _createIPoints(coordinates);
		setPoints(points);
	}
		
	/**
	 * Sets the full set of positions.
	 * 
	 * @param points
	 *            Array of IPoint objects
	 */
	public void setPoints(IPoint[] points) {
		

		// points must not be empty, because the dimensionality comes from the first point. The old
		// contents are cleared first, so a failure below leaves the set empty or only partly
		// refilled.
		_coordinates.clear();
		_dimensionality = points[0].getNumDimensions();
		
		for (int i = 0; i < points.length; i++) {

			_checkDimensionality(points[i]);
			_coordinates.add(points[i]);
		}
	}	
	
	/**
	 * Sets the position for the coordinates.
	 * 
	 * @param index
	 *            The coordinate index.
	 * @param coordinates
	 *            The coordinates array [x][y] or [x][y][z].
	 */
	public void setPoint(int index, float[] coordinates) {
		if (_coordinates.size() == 0) {
			throw new IllegalArgumentException("No Points ");
		}

		// The stored point is replaced rather than changed in place, so subsets taken earlier keep
		// the old values.
		PointND p = new PointND(coordinates);

		// Make sure we don't change the dimensionality of the PointSet.
		_checkDimensionality(p);

		// An index outside 0..size()-1 throws IndexOutOfBoundsException from the list.
		_coordinates.set(index, p);
	}

	/**
	 * Builds and returns an IPoint array from a [x][y][z] or [x][y] float array .
	 * 
	 * @param coordinates
	 *            The position array [x][y] or [x][y][z].
	 * @return Array of point dimension independent IPoint objects.
	 */
	private IPoint[] _createIPoints(float[][] coordinates) {

		// Input is [dimension][point], and the point count comes from coordinates[0]. For example,
		// {{1,2},{3,4},{5,6}} gives the points (1,3,5) and (2,4,6).
		int numDimensions = coordinates.length;
		PointND[] points = new PointND[coordinates[0].length];

		float[] coords;
		for (int i = 0; i < coordinates[0].length; i++) {

			coords = new float[numDimensions];

			for (int dim = 0; dim < numDimensions; dim++) {
				coords[dim] = coordinates[dim][i];

			}

			points[i] = new PointND(coords);

		}
		return points;
	}

	/**
	 * Test if the dimensionality of the point matches that of the exising points. 
	 * 
	 *@param p The point to add to the point set.
	 * @exception IllegalArgumentException
	 *                 Dimensionality of the point differs from that of the pointset.
	 */
	private void _checkDimensionality(IPoint p) throws IllegalArgumentException {
		// Make sure we don't change the dimensionality of the PointSet.
		if (p.getNumDimensions() != _dimensionality) {
			throw new IllegalArgumentException("Dimensionality of point  " + p
					+ " differs from the dimensionality of existing points ("
					+ getPointDimensions() + ")");
		}
	}

	/**
	 * Validates the index value - must be between 0 and number of points.
	 * 
	 *@param index The index in the point set.
	 * @exception IllegalArgumentException
	 *                 Illegal index value.
	 */
	private void _validateIndex(int index) throws IllegalArgumentException {
		// Valid range is 0 to size()-1.
		if (index < 0 || index >= _coordinates.size()) {
			throw new IllegalArgumentException("Illegal index value (" + index
					+ ")");
		}
	}
}

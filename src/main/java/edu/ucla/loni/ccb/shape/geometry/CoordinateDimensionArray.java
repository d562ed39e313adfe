/*
 * Holds the coordinates of many points as one row per dimension, with a point's values sitting at
 * the same column in every row. Every constructor and setPoints recompute the point count from the
 * first row. Reads and writes of a single point walk across the rows at one column index. Arrays
 * passed in or handed out are the live storage, not copies. equals and hashCode both work on the
 * float bit patterns.
 */
package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.math.util.MathUtility;

import java.util.Arrays;
import java.util.Iterator;

public class CoordinateDimensionArray implements ICoordinateSet {

	/**
	 * Indexed [dimension][point]. For example, two 2D points are stored as [[x0,x1],[y0,y1]].
	 */
	private float[][] _coordinates;

	/**
	 * This is the length of row 0, or 0 when there are no rows.
	 */
	private int _numPoints = 0;

	public CoordinateDimensionArray(int numDimensions, int numCoordinates) {
		super();
		_coordinates = new float[numDimensions][numCoordinates];
		_setNumPoints();
	}

	public CoordinateDimensionArray(float[][] coordinates) {
		super();
		// The caller's array becomes the storage, so later changes to it show through this object.
		_coordinates = coordinates;
		_setNumPoints();
	}

	public CoordinateDimensionArray(Object[] coordinateArray) {
		super();

		// Only the first element's length sets the number of dimensions. The array is sized from
		// the input and filled with its values.
		_checkCoordinate(coordinateArray[0]);

		float[] coords = (float[]) coordinateArray[0];
		_coordinates = new float[coords.length][coordinateArray.length];
		// This must follow the allocation, so that size() reports coordinateArray.length before
		// the rows are filled.
		_setNumPoints();
		for (int p = 0; p < coordinateArray.length; p++) {
			setCoordinate(p, coordinateArray[p]);
		}
	}

	/**
	 * Creates and returns a copy of this object.
	 * 
	 * @return A copy of the object.
	 */
	@Override
	public Object clone() {

		// clone() on a float[][] copies only the outer array. The rows are shared, so writes
		// through the copy also change this object.
		float[][] newValues = this._coordinates.clone();

		return new CoordinateDimensionArray(newValues);
	}

	public boolean equals(Object o) {

		boolean isEqual = true;
		if (o != this) {
			if (!(o instanceof CoordinateDimensionArray)) {
				isEqual = false;
			} else {

				int compareIntValue = 0;
				int thisIntValue = 0;
				CoordinateDimensionArray compare = (CoordinateDimensionArray) o;
				float[][] compareCoordinates = compare.getAsDimArray();

				// Floats are compared by their bits, so NaN equals NaN while 0.0 and -0.0 differ.
				// Arrays of different sizes are not equal.
				if (compareCoordinates.length != _coordinates.length
						|| (_coordinates.length > 0 && compareCoordinates[0].length != _coordinates[0].length)) {
					return false;
				}
				for (int dim = 0; dim < _coordinates.length; dim++) {
					for (int vertex = 0; vertex < _coordinates[0].length; vertex++) {
						compareIntValue = Float
								.floatToIntBits(compareCoordinates[dim][vertex]);
						thisIntValue = Float
								.floatToIntBits(_coordinates[dim][vertex]);

						if (compareIntValue != thisIntValue) {
							isEqual = false;
							// Set loop values to maximum values to exit loops.
							dim = _coordinates.length;
							vertex = _coordinates[0].length;
						}
					}
				}
			}
		}

		return isEqual;
	}

	@Override
	public int hashCode() {
		// deepHashCode hashes floats by their bits, which matches the bitwise comparison in
		// equals.
		return Arrays.deepHashCode(_coordinates);
	}

	public int size() {
		return _numPoints;
	}

	public int getDimensions() {

		if (_coordinates == null) {
			return 0;
		}

		return _coordinates.length;
	}

	public ICoordinateSet subset(int from, int to) {

		float[][] subsetCoordinates = new float[_coordinates.length][];
		for (int dim = 0; dim < _coordinates.length; dim++) {
			// Every dimension row is cut with the same bounds, which keeps a point's values
			// aligned across the rows.
			subsetCoordinates[dim] = MathUtility.subset(_coordinates[dim],
					from, to);
		}

		return new CoordinateDimensionArray(subsetCoordinates);
	}

	public float[] getPoint(int index) throws IllegalArgumentException {

		float[] coordinates = new float[this.getDimensions()];

		// The cast to Object selects getCoordinate, which forwards to getCartesian.
		getCoordinate(index, (Object) coordinates);

		return coordinates;
	}

	public void getCoordinate(int index, Object coordinates) {
		getCartesian(index, (float[]) coordinates);
	}

	public void getCartesian(int index, float[] coordinates) {
		if (_coordinates == null) {

			throw new IllegalArgumentException("No coordinates defined.");
		}

		int i = 0;
		try {

			for (i = 0; i < _coordinates.length; i++) {

				// Copies one value per dimension, from column index of row i into coordinates[i].
				// For example, rows [[1,2],[3,4]] with index 1 give {2,4}.
				System.arraycopy(_coordinates[i], index, coordinates, i, 1);
			}
		} catch (ArrayIndexOutOfBoundsException aie) {
			// The message carries i, the dimension being copied when the copy failed.
			throw new IllegalArgumentException("Illegal coordinate index = "
					+ i);
		}
	}

	public float[][] getAsDimArray() {
		// Returns the internal array itself, so a caller's writes change this set.
		return _coordinates;
	}

	public void setPoints(float[][] coordinates) {
		_coordinates = coordinates;
		_setNumPoints();
	}

	public void setCoordinate(int index, Object coordinates) {
		for (int i = 0; i < _coordinates.length; i++) {

			// Value i goes to row i at column index, so the input must hold at least
			// getDimensions() entries.
			_coordinates[i][index] = ((float[]) coordinates)[i];
		}
	}

	public void setCoordinate(int dimension, int index, float value) {
		_coordinates[dimension][index] = value;
	}

	public void setCartesian(int index, float[] coordinates) {
		for (int i = 0; i < _coordinates.length; i++) {

			_coordinates[i][index] = coordinates[i];
		}
	}

	public Iterator getIterator(PointND coordinates) {

		return new CoordinateDimensionArrayIterator(this, coordinates);
	}

	public CoordinateDimensionArrayIterator getIterator() {

		return new CoordinateDimensionArrayIterator(this);
	}

	public Object allocateCoordinate() {

		return (Object) new float[this.getDimensions()];
	}

	public float[] allocateCartesian() {

		return new float[this.getDimensions()];
	}

	public void toCartesian(Object coordinate, float[] cartesian) {

		_checkCoordinate(coordinate);

		// Copies as many values as the coordinate holds, so cartesian must be at least that long.
		System.arraycopy(coordinate, 0, cartesian, 0,
				((float[]) coordinate).length);

	}

	public void fromCartesian(float[] cartesian, Object coordinate) {

		_checkCoordinate(coordinate);

		System.arraycopy(cartesian, 0, (float[]) coordinate, 0,
				cartesian.length);
	}

	public boolean isNative(Object coordinate) {

		return (coordinate instanceof float[]);
	}

	public boolean isMutable() {

		return false;
	}

	private void _setNumPoints() {

		if (_coordinates == null || _coordinates.length == 0) {
			_numPoints = 0;
		} else {
			// Only row 0 is measured; the other rows are taken to be the same length.
			_numPoints = _coordinates[0].length;
		}
	}

	private void _checkCoordinate(Object coordinates) {
		if (!isNative(coordinates)) {

			throw new IllegalArgumentException(
					"Unsupported native data type (should be a float []).");
		}
	}
}

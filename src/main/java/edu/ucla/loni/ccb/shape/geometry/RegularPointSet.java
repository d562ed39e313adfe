package edu.ucla.loni.ccb.shape.geometry;

/**
 * This a IPointSet where each coordinate derives from a regular grid of 
 * positions. Coordinates of any dimension can be represented where the 
 * coordinate will be a position along the basis vectors relative 
 * to an origin. The basis vectors are equally spaced. A regular 
 * grid of floating point positions is created from the regular tick 
 * marks of each basis vector. RegularPointSet coordinates are immutable.
 * 
 * The JAVA coordinates arrangement is as follows where w is the dimension of 
 * the coordinates and n is the number of coordinates in the set:
 * 
 * x_0 y_0 z_0 ... w_0
 * x_1 y_1 z_1 ... w_1
 * x_2 y_2 z_2 ... w_2
 * ... ... ... ... ...
 * x_n y_n z_n ... w_n
 * 
 * Each coordinate of a RegularPointSet is determined by its dimension.
 * 
 * @see PointSet
 * @see IPointSet
 */
public class RegularPointSet extends PointSet implements IPointSet {

	/**
	 * This is one point from which your translation outward can identify this
	 * object in space.
	 */
	private float[] _origin;

	/** The number of divisions along this axis. */
	private int[] _counts;

	/**
	 * _strides maps the indices of this data source to a coordinate.
	 */
	private float[] _strides;
	
	/**
	 * Number of coordinates in each point
	 */
	private int _dimension;

	/**
	 * Constructor construct the point set from a set of definitions
	 * 
	 * @param origin
	 *            the start coordinate.
	 * @param counts
	 *            the number of ticks along each axis.
	 * @param strides
	 *            the distance between ticks along each axis.
	 * @param dimension
	 *            the number of coordinates in each point.
	 */
	public RegularPointSet(float[] origin, int[] counts, float[] strides, int dimension) {
		// The arrays are kept by reference and must each have at least dimension entries.
		_origin = origin;
		_counts = counts;
		_strides = strides;
		_dimension = dimension;
	}

	/**
	 * Determine the value of a coordinate relative to an index along a
	 * dimension.
	 * 
	 * @param dimension
	 *            the dimension of the coordinate along which to return a
	 *            coordinate value.
	 * @param index
	 *            the index
	 * @return the coordinate value.
	 */
	public float getCoordinate(int dimension, int index)
			throws IllegalArgumentException {

		// bound check
		if (dimension >= _dimension || dimension < 0) {
			throw new IllegalArgumentException("Dimension " + dimension
					+ " invalid.");
		}
		if (index >= _counts[dimension] || index < 0) {
			throw new IllegalArgumentException("Index " + index + " invalid.");
		}
		// count into this dimension and translated up from the defined origin or
		// start point of the axis.
		return _origin[dimension] + _strides[dimension] * index;

	}
	
	/**
	 * Wraps the coordinates into a CoordinateArray
	 */
	public CoordinateDimensionArray getCoordinateArray(){
		return new CoordinateDimensionArray(getPoints());
	}

	/**
	 * Returns the coordinates of the point at the given index. Three
	 * dimensional points are computed directly from the grid.
	 * 
	 */
	public float[] getPoint(int index) throws IllegalArgumentException {
		// In three dimensions x varies fastest, then y, then z. With counts {4,3,2}, index 17
		// gives z = 1 and remainder 5, so y = 1 and x = 1.
		float[] v = new float[_dimension];
		if(_dimension==3){
			int z_level= (index)/(_counts[0] * _counts[1]);
			int y_level= (index%(_counts[0]*_counts[1]))/_counts[0];
			int x_level= (index%(_counts[0]*_counts[1]))%_counts[0];
			
			v[0]= _origin[0]+x_level*_strides[0];
			v[1]= _origin[1]+y_level*_strides[1];
			v[2]= _origin[2]+z_level*_strides[2];
			System.out.println(v[0]+" "+v[1]+" "+v[2]);
		}
		else{
		// In other dimensions the whole grid is computed for every call.
		float[][] coordinates = getPoints();
		if (coordinates == null) {
			throw new IllegalArgumentException("No Points defined.");
		}
		if (index < 0 || index >= coordinates[0].length) {
			throw new IllegalArgumentException("Illegal Position index = "
					+ index);
		}	
		
		for (int i = 0; i < coordinates.length; i++) {
			v[i] = coordinates[i][index];
		}
		}
		return v;
	}
	
	public void getPoint(int index, float[] coords)
			throws IllegalArgumentException {
		// coords must have room for one value per dimension; it is filled in place.
		if (index < 0 || index >= size()) {
			throw new IllegalArgumentException("Index " + index
					+ " is < 0 or >= the size this point set.");
		}

		float[][] coordinates = getPoints();
		
		// coordinates.length is the number of coordinates of each point
		for (int i = 0; i < coordinates.length; i++) {
			coords[i] = coordinates[i][index];
		}
		return;
	}

	/**
	 * @see IPointSet.getPointDimensions
	 */
	public int getPointDimensions() {

		return _dimension;

	}

	/**
	 * Computes the coordinates of all points of the grid.
	 * 
	 * The returned format of this function is as follows where w is the
	 * dimension of the coordinates and n is the number of coordinates in the set:
	 * 
	 * x_0 x_1 x_2 x_3 y_0 y_1 ... z_0 z_1 ... ... w_0 ... ... ... ...
	 * 
	 * The first index in the coordinates array identifies the dimension the the
	 * second identifies the number of the point in the set.
	 * 
	 * Each coordinate of a RegularPointSet can be determined by its dimension.
	 * @see edu.ucla.loni.ccb.shape.geometry.IPointSet#getPoints()
	 */
	public float[][] getPoints() {		
		// Points are produced with dimension 0 varying fastest, like an odometer. Counts {2,3}
		// give the grid indices (0,0), (1,0), (0,1), (1,1), (0,2), (1,2).
		float[][] coordinates = new float[_dimension][size()];
		int[] index = new int[_dimension];
		for(int i=0;i<_dimension;i++){
			index[i]=0;
		}
		//for vertex index 0, all grid indices are 0
		int vertexIndex = 0;
		for(int dim=0;dim<_dimension;dim++){
			coordinates[dim][vertexIndex]= _origin[dim];
		}
		vertexIndex++;
		while(vertexIndex<this.size()){
			// advance the grid index, carrying into the next dimension on wrap
			int pointer=0;
			// Each wrap resets one dimension and carries into the next. The loop stops before the
			// final point could wrap the last dimension, so pointer stays in range.
			while(_updateSequence(pointer++,index)){
			}
			for(int i=0;i<_dimension;i++){
				coordinates[i][vertexIndex]= getCoordinate(i,index[i]);
			}
			System.out.println("");
			vertexIndex++;
		}
			

		return coordinates;
	}

	public IPointSet getPoints(int from, int to) throws IllegalArgumentException {

		int size = this.size();
		// Both ends are inclusive, so from == to yields a single point.
		if (from < 0 || from >= size || to < 0 || to >= size)
			throw new IllegalArgumentException("'from' " + from + " or 'to' "
					+ to + " is out ot the range of the point set.");
		if (from > to)
			throw new IllegalArgumentException("'from' " + from
					+ " is bigger than 'to' " + to);

		float[][] coord = this.getPoints();
		// Only the first three coordinates are copied, so this needs a point set of at least three
		// dimensions.
		float[][] subCoord = new float[3][to - from + 1];
		int index = 0;
		for (int i = from; i <= to; i++) {
			subCoord[0][index] = coord[0][i];
			subCoord[1][index] = coord[1][i];
			subCoord[2][index++] = coord[2][i];
		}

		return new IrregularPointSet(subCoord);
	}

	public void setPoint(int index, float[] coordinates)
			throws UnsupportedOperationException {
		throw new UnsupportedOperationException(
				"The coordinates of a RegularPointSest are immutable.");

	}

	public void setPoints(float[][] coordinates)
			throws UnsupportedOperationException {
		throw new UnsupportedOperationException(
				"The coordinates of a RegularPointSest are immutable.");

	}

	/**
	 * Returns the number of coordinates in this point Set
	 */
	public int size() {
		// The product of the first _dimension counts; with dimension 0 this is 1.
		int size=1;
		for (int dim=0;dim<_dimension;dim++){
			size*=_counts[dim];
		}
		return size;
	}
	
	/**
	 * Advances the index in one dimension, wrapping it to 0 at the end of the
	 * axis.
	 * @param pointer the int telling what index to update
	 * @param index the array to be updated
	 * @return moveToNext true if the index wrapped and the next dimension
	 *         has to be advanced
	 */
	private boolean _updateSequence(int pointer, int[] index){
		boolean moveToNext=false;
		// Returns true only on a wrap back to 0, which tells the caller to advance the next
		// dimension.
		if(index[pointer]<_counts[pointer]-1){
			index[pointer]++;
		}
		else if(index[pointer]==_counts[pointer]-1){
			index[pointer]=0;
			moveToNext=true;
		}
		return moveToNext;
	}
}

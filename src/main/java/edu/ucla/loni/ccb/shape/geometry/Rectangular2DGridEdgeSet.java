package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.attribute.AttributeSet;

/**
 * An implementation of a IEdgeSet that inherits from ImmutableEdgeSet 
 * and is specialized to handle edges of two dimensional grids. 
 * (Rectangular grids have been implemented. Other types can be added by 
 * implementing specialized functions to support; 
 * _isRightSide,
 * _isLeftSide, _isTop
 * _isBottom,
 * _isBorder,
 * _isCorner
 * 
 * @see IEdgeSet
 * 
 */
public class Rectangular2DGridEdgeSet extends ImmutableEdgeSet implements
		IEdgeSet {

	/**
	 * Vertex i sits at row i / _counts[0], column i % _counts[0]; _counts[0] is the row length and
	 * _counts[1] the number of rows.
	 */
	private int[] _counts;
	/**
	 * Each quad face owns four edge slots: face f holds edges 4f to 4f+3, walked counterclockwise
	 * as bottom, right, top, left.
	 */
	private final int _verticesPerPolygon = 4;
	private int _maxEdgeNumber;
	/** constants for helping determine which grid edges are valid referenced by _vertexRegion() */
	// the counter clockwise direction
	private final int _counterclockwise = 1;
	// the directions from a vertex to its neighbours
	private final int _right = 0;
	private final int _up = 1;
	private final int _left = 2;
	private final int _down = 3;
	//the position of a vertex within the grid
	private final int _center = 0;
	private final int _blCorner = 1;
	private final int _bCenter = 2;
	private final int _brCorner = 3;
	private final int _rCenter = 4;
	private final int _trCorner = 5;
	private final int _tCenter = 6;
	private final int _tlCorner = 7;
	private final int _lCenter = 8;

	/**
	 * Constructor for Rectangular2DGridEdgeSet.
	 * 
	 * @param vertices
	 *            the points of the grid.
	 * @param counts
	 *            the number of vertices along each of the two grid axes.
	 * @throws InappropriateGeometryException
	 *             if counts does not describe two dimensions.
	 */
	public Rectangular2DGridEdgeSet(IPointSet vertices, int[] counts)
			throws InappropriateGeometryException {
		// This check runs before anything is stored, so a rejected grid leaves no partial state.
		if(counts.length != 2 ) {
			throw new InappropriateGeometryException(
					"Unsupported number of grid dimensions. Expected 2 Found: "
							+ counts.length);
		}
		setPoints(vertices);
		// The caller's array is kept by reference, so later changes to it reshape the grid.
		_counts = counts;
		// For counts {3,3} there are 2 * 2 = 4 faces, so this is 16.
		_maxEdgeNumber = _verticesPerPolygon * ((_counts[0] - 1) * (_counts[1] - 1));
	}

	public AttributeSet getAttributeSet(){
		return _attributes;
	}

	public void setAttributeSet(AttributeSet attributes) {
		_attributes = attributes;
		_attributes.setComponent(this);
	}
	
	public IPointSet getPoints() {
		return _vertices;
	}

	public void setPoints(IPointSet vertices, boolean reset) {
		_vertices = vertices;
	}

	public void setPoints(IPointSet vertices) {
		setPoints(vertices, true);
	}

	/**
	 * Counts four edges per face, so an interior edge shared by two faces is counted twice: counts
	 * {3,2} give 8, while countUndirectedEdges gives 7.
	 */
	public int size() {
		int numFaces = (_counts[0] - 1) * (_counts[1] - 1);
		return numFaces * _verticesPerPolygon;
	}

	/**
	 * Tests every unordered pair once, i < j, in both directions, so each grid edge is counted
	 * exactly once. The cost grows with the square of the point count.
	 */
	public int countUndirectedEdges() {
		int numEdges = 0;
		IPointSet points = getPoints();
		for (int currentPoint = 0; currentPoint < points.size(); currentPoint++) {
			for (int otherPoint = currentPoint + 1; otherPoint < points.size(); otherPoint++) {
				if (areConnected(currentPoint, otherPoint))
					numEdges++;
			}
		}
		return numEdges;
	}
	
	public int countEdges() {
		return countUndirectedEdges();
	}

	/**
	 * The index is a vertex index. The result is its number of neighbours: 2 at a corner, 3
	 * elsewhere on the border, 4 inside.
	 */
	public int countEdges(int index) {
		int edges = 0;
		if (_isCorner(index)) {
			edges = 2;
		} else if (_isBorder(index)) {
			edges = 3;
		} else {
			edges = 4;
		}
		return edges;
	}

	/**
	 * Example with counts {3,3}: edge 13 is face 3, bottom-left vertex 4, slot 1, giving the right
	 * side {5, 8}.
	 */
	public int[] getEdgeVertices(int index) {
		_validateEdgeIndex(index);
		int faceVertex = index % _verticesPerPolygon;
		int vf0 = _bottomLeftVertex(index);
		int[] edgeVertices = new int[2];
		switch (faceVertex) {
		case 0:
			edgeVertices[0] = vf0;
			edgeVertices[1] = vf0 + 1;
			break;
		case 1:
			edgeVertices[0] = vf0 + 1;
			edgeVertices[1] = vf0 + 1 + _counts[0];
			break;
		case 2:
			edgeVertices[0] = vf0 + _counts[0] + 1;
			edgeVertices[1] = vf0 + _counts[0];
			break;
		case 3:
			edgeVertices[0] = vf0 + _counts[0];
			edgeVertices[1] = vf0;
			break;
		default:
			throw new IllegalArgumentException("Illegal faceVertex value: "
					+ faceVertex + " for edge index: " + index);

		}
		return edgeVertices;
	}

	/**
	 * Neighbours are listed right, up, left, down, leaving out the directions that fall off the
	 * grid.
	 */
	public int[] getConnectedPoints(int index) throws IllegalArgumentException {
		int[] pts = null;
		int region = _vertexRegion(index);
		switch (region) {
		case _center:
			pts = new int[] {index + 1, index + _counts[0], index - 1,
					index - _counts[0] };
			break;
		case _blCorner:
			pts = new int[] { index + 1, index + _counts[0] };
			break;
		case _bCenter:
			pts = new int[] { index + 1, index + _counts[0], index - 1 };
			break;
		case _brCorner:
			pts = new int[] { index + _counts[0], index - 1 };
			break;
		case _rCenter:
			pts = new int[] { index + _counts[0], index - 1, index - _counts[0] };
			break;
		case _trCorner:
			pts = new int[] { index - 1, index - _counts[0] };
			break;
		case _tCenter:
			pts = new int[] { index + 1, index - 1, index - _counts[0] };
			break;
		case _tlCorner:
			pts = new int[] { index + 1, index - _counts[0] };
			break;
		case _lCenter:
			pts = new int[] { index + 1, index + _counts[0], index - _counts[0] };
			break;
		}
		return pts;
	}

	/**
	 * Returns the index of the edge from the start index to the end index or -1
	 * if no such index exists. The index is never null due to the primitive
	 * handling of array indices.
	 * 
	 */
	public int getEdge(int start, int end) throws IllegalArgumentException {
		_validateTwoPointIndices(start, end);
		// _vertexGridPosition finds the step within the grid; _illegalEdge then rejects boundary
		// moves that go clockwise.
		int position = _vertexGridPosition(start, end);
		// First ensure that the points can be connected by an edge.
		if (position == -1) {
			return IEdgeSet.UNCONNECTED;
		} else if (_illegalEdge(start, end)) {
			return IEdgeSet.UNCONNECTED;
		}
		int thisRow, thisCol, edge, faceNumber;
		int adjustedStart = start;
		// Moves the start to the bottom-left vertex of the face whose counterclockwise walk
		// contains this edge in this direction.
		switch (position) {
		case _up:
			// the start lies one to the right of the bottom left vertex.
			adjustedStart = start - 1;
			break;
		case _left:
			// the start lies one to the right and one row above the bottom
			// left vertex.
			adjustedStart = start - 1 - _counts[0];
			break;
		case _down:
			// the start lies one row above the bottom left vertex.
			adjustedStart = start - _counts[0];
			break;
		default:
			break;
		}
		thisRow = adjustedStart / _counts[0];
		thisCol = adjustedStart % _counts[0];
		// Faces have one column fewer than vertices. With counts {3,3}, getEdge(5, 8) is _up,
		// adjusts to 4 (row 1, col 1) and gives face 3, edge 13.
		faceNumber = thisRow * (_counts[0] - 1) + thisCol;
		edge = -1;
		int edgeZero = faceNumber * _verticesPerPolygon;
		switch (position) {
		case _right:
			edge = edgeZero;
			break;
		case _up:
			edge = edgeZero + 1;
			break;
		case _left:
			edge = edgeZero + 2;
			break;
		case _down:
			edge = edgeZero + 3;
			break;
		default:
			break;
		}
		return edge;
	}

	/**
	 * Bidirectional version of an overloaded method.
	 */
	public boolean areConnected(int start, int end) {
		return areConnected(start, end, false);
	}

	public boolean areConnected(int index1, int index2, boolean directional) {
		boolean forward = _areConnected(index1, index2);
		boolean reverse = false;
		// Not short-circuited, but forward is already computed, so the only effect is trying the
		// reverse pair when forward fails.
		if (!directional & !forward) {
			reverse = _areConnected(index2, index1);
			return reverse;
		}
		return forward;
	}

	/**
	 * This function would have to be overridden for different grid cellTypes.
	 * 
	 * @param index
	 * @return
	 */
	private boolean _isRightSide(int index) {
		// A right-side vertex lies c0 - 1 past a left-side one, so shifting back reuses the modulo
		// test. It relies on non-negative indices.
		int rhsIndex = index - (_counts[0] - 1);
		return _isLeftSide(rhsIndex);
	}

	/**
	 * This function would have to be overridden for different grid cellTypes.
	 * 
	 * @param index
	 * @return
	 */
	private boolean _isLeftSide(int index) {
		int remainder = index % _counts[0];
		if (remainder == 0)
			return true;
		return false;
	}

	private boolean _isTop(int index) {
		// The top row is the last _counts[0] vertices.
		int startTopRow = _counts[0] * (_counts[1] - 1);
		boolean isTop;
		if (index >= startTopRow)
			isTop = true;
		else
			isTop = false;
		return isTop;
	}

	private boolean _isBottom(int index) {
		boolean isBottom;
		if (index < _counts[0])
			isBottom = true;
		else
			isBottom = false;
		return isBottom;
	}

	private boolean _isBorder(int index) {
		boolean border = false;
		if (_isBottom(index)) {
			border = true;
		} else if (_isTop(index)) {
			border = true;
		} else if (_isRightSide(index)) {
			border = true;
		} else if (_isLeftSide(index)) {
			border = true;
		}
		return border;
	}

	private boolean _isCorner(int index) {
		boolean corner = false;
		if (_isBottom(index)) {
			if (_isRightSide(index)) {
				corner = true;
			} else if (_isLeftSide(index)) {
				corner = true;
			}
		} else if (_isTop(index)) {
			if (_isRightSide(index)) {
				corner = true;
			} else if (_isLeftSide(index)) {
				corner = true;
			}
		}
		return corner;
	}

	/**
	 * Simple array index check. Valid if non-negative and less than the total number of quads (times four);
	 * 
	 * @param index
	 */
	private void _validateEdgeIndex(int index) throws IllegalArgumentException {
		if (index < 0 || index >= _maxEdgeNumber)
			throw new IllegalArgumentException("Edge index " + index
					+ " is invalid.");
		return;
	}

	/**
	 * The index of the bottom left vertex of the face that holds the edge.
	 * 
	 * @param index
	 *            the edge index
	 * @return index of the bottom left vertex
	 */
	private int _bottomLeftVertex(int index) {
		// Faces are numbered row by row across _counts[0] - 1 face columns; vf0 turns that face
		// row and column back into a vertex index.
		int faceNumber = index / _verticesPerPolygon;
		int faceVertex = index % _verticesPerPolygon;
		int thisRow = faceNumber / (_counts[0] - 1);
		int thisCol = faceNumber % (_counts[0] - 1);
		int vf0 = thisRow * _counts[0] + thisCol;
		return vf0;
	}
	/**
	 * Return a value designating 1 of 9 different locations of any index in the
	 * grid. a _center vertex is any vertex not on an edge of the grid.
	 * Otherwise the primary compass points are used. Every index should return
	 * one of 9 orientations within the total set of points
	 * 
	 * @param 
	 * index
	 * @return position
	 */
	private int _vertexRegion(int index) {
		// The bottom and top rows are tested first, so corners are classified as corners and never
		// as left or right centers.
		int region = 0;
		if (_isBottom(index)) {
			if (_isRightSide(index)) {
				region = _brCorner;
			} else if (_isLeftSide(index)) {
				region = _blCorner;
			} else {
				region = _bCenter;
			}
		} else if (_isTop(index)) {
			if (_isRightSide(index)) {
				region = _trCorner;
			} else if (_isLeftSide(index)) {
				region = _tlCorner;
			} else {
				region = _tCenter;
			}
		} else if (_isLeftSide(index)) {
			region = _lCenter;
		} else if (_isRightSide(index)) {
			region = _rCenter;
		} else {
			region = _center;
		}

		return region;
	}

	/**
	 * Compute the appropriate grid postion of the start point to the end point.
	 * or -1 if failed
	 * 
	 * @param start
	 * @param end
	 * @return status
	 */
	private int _vertexGridPosition(int start, int end) {
		// A difference of 1 is a horizontal step only within one row: the end of a row is not
		// joined to the start of the next.
		int relationship = -1;
		if (end == start + 1 && end % _counts[0] != 0) {
			// this may be move to the next index on the right.
			relationship = _right;
		} else if (end == start - 1 && start % _counts[0] != 0) {
			// this may be a square to the next index on the left.
			relationship = _left;
		} else if (end == start + _counts[0]) {
			// this may be a square to the index above.
			relationship = _up;
		} else if (end == start - _counts[0]) {
			// this may be a square to the index below.
			relationship = _down;
		} else {
			// the indices are not a square apart.
			relationship = -1;
		}
		return relationship;
	}

	/**
	 * From indices not a valid grid cell.
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private boolean _illegalEdge(int start, int end) {
		// Along the outer boundary only the counterclockwise direction is accepted: right along
		// the bottom, up the right side, left along the top, down the left side. The reverse of a
		// boundary step is reported illegal. A step from a _center vertex is never rejected.
		boolean illegal = false;
		int startRegion = _vertexRegion(start);
		int endRegion = _vertexRegion(end);
		int rotation = _counterclockwise;
		// _center is always valid because the Grid is used in 2D.
		switch (startRegion) {
		case _center:
			illegal = false;
			break;
		case _blCorner:
			if (endRegion == _lCenter || endRegion == _tlCorner) {
				illegal = true;
			}
			break;
		case _bCenter:
			if ((endRegion == _bCenter || endRegion == _blCorner)
					&& start >= end) {
				illegal = true;
			}
			break;
		case _brCorner:
			if (endRegion == _bCenter || endRegion == _blCorner) {
				illegal = true;
			}
			break;
		case _rCenter:
			if ((endRegion == _rCenter || endRegion == _brCorner)
					&& start >= end) {
				illegal = true;
			}
			break;
		case _trCorner:
			if (endRegion == _rCenter || endRegion == _brCorner) {
				illegal = true;
			}
			break;
		case _tCenter:
			if ((endRegion == _tCenter || endRegion == _trCorner)
					&& start <= end) {
				illegal = true;
			}
			break;
		case _tlCorner:
			if (endRegion == _tCenter || endRegion == _trCorner) {
				illegal = true;
			}
			break;
		case _lCenter:
			if ((endRegion == _lCenter || endRegion == _tlCorner)
					&& start <= end) {
				illegal = true;
			}
			break;
		}
		return illegal;
	}

	/**
	 * so that overriden functions can check directly.
	 * @param start
	 * @param end
	 * @return areConnected 
	 */
	public boolean _areConnected(int start, int end) {
		int edgePosition = _vertexGridPosition(start, end);
		if (edgePosition == -1) {
			// The indices are not at the correct relative distance to be
			// connected by an edge.
			return false;
		} else if (_illegalEdge(start, end)) {
			return false;
		} else {
			// The points are connected
			return true;
		}
	}
}

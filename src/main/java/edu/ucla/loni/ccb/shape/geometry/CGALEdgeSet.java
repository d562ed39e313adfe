/*
 * Answers edge queries for a mesh by passing each call to the CGALFaceSet given at construction,
 * so no edge data is kept in this class. The constructor rejects a null point set, a null face
 * set, and any face set that is neither a CGALFaceSet nor a CGALFaceSetIntPairKey. After that,
 * point access, connectivity tests and edge counts all come from that one face set.
 */
package edu.ucla.loni.ccb.shape.geometry;

public class CGALEdgeSet extends ImmutableEdgeSet implements IEdgeSet {

	/* ************************* ATTRIBUTES ***************************** */

	protected CGALFaceSet _CGALFaceSet;

	/**
	 * Set by the constructor, but none of the methods shown read it; they all go to the face set.
	 */
	protected IPointSet _points;

	/* ================================================================ */

	/* ************************* CONSTRUCTORS **************************** */
	/**
	 * Constructor.
	 * 
	 * @param points
	 *            The PointSet used to create the EdgeSet
	 * @param faceSet
	 *            The FaceSet used to create the EdgeSet
	 * 
	 * @throws IllegalArgumentException
	 */
	public CGALEdgeSet(IPointSet points, IFaceSet faceSet)
			throws IllegalArgumentException {
		super();

		if (points == null) {
			throw new IllegalArgumentException("PointSet may not be null");
		} else if (faceSet == null) {
			throw new IllegalArgumentException("FaceSet may not be null");
		} else if (!(faceSet instanceof CGALFaceSetIntPairKey)
				&& !(faceSet instanceof CGALFaceSet)) {
			throw new IllegalArgumentException(
					"FaceSet must be a CGALFaceSet or a CGALFaceSetIntPairKey");
		}

		_points = points;
		// This cast succeeds for both accepted types, because CGALFaceSetIntPairKey extends
		// CGALFaceSet.
		_CGALFaceSet = (CGALFaceSet) faceSet;
	}

	/* ================================================================ */

	/* ************************* PUBLIC METHODS *************************** */

	@Override
	public IPointSet getPoints() {
		// Returns the face set's points, not the _points field passed to the constructor.
		return _CGALFaceSet.getPoints();
	}

	@Override
	public int[] getEdges(int pointIndex) {
		return _CGALFaceSet.getEdges(pointIndex);
	}

	@Override
	public boolean areConnected(int index1, int index2) {
		return _CGALFaceSet.areConnected(index1, index2);
	}

	public int countEdges() {
		// Delegates to the undirected count, so countEdges() and countUndirectedEdges() always
		// return the same value here.
		return countUndirectedEdges();
	}

	public int countUndirectedEdges() {
		return _CGALFaceSet.countUndirectedEdges();
	}

	@Override
	public boolean validPointIndex(int index) {
		return _CGALFaceSet.validPointIndex(index);
	}

	public void setPoints(IPointSet vertices, boolean reset) {
		// Only the vertices are passed on; the reset flag does not reach the face set.
		_CGALFaceSet.setPoints(vertices);
	}

	public void setPoints(IPointSet vertices) {
		_CGALFaceSet.setPoints(vertices);
	}

	public int countEdges(int index) {
		return _CGALFaceSet.countEdges(index);
	}

	public int[] getEdgeVertices(int index) {
		return _CGALFaceSet.getEdgeVertices(index);
	}

	public int[] getConnectedPoints(int index) {
		return _CGALFaceSet.getConnectedPoints(index);
	}

	public int getEdge(int start, int end) {
		return _CGALFaceSet.getEdge(start, end);
	}

	public boolean areConnected(int index1, int index2, boolean directional) {
		return _CGALFaceSet.areConnected(index1, index2, directional);
	}

	/**
	 * Uses the face set's countEdges() rather than this class's countUndirectedEdges().
	 */
	public int size() {
		return _CGALFaceSet.countEdges();
	}
	/* ================================================================ */
}

/*
 * Stores a polygon mesh as packed face rows and turns each pair of consecutive vertices into a
 * directed half-edge id, then answers face, vertex and edge queries from tables built from them.
 * addFaceVertices checks the indices and appends the face's vertices. It then finds or creates one
 * half-edge per side through _edgeMap, which is updated on every append, and marks the built
 * tables as stale. computeNeighbors rebuilds four compressed-row tables from the face rows and the
 * half-edge arrays, and every query that reads those tables first calls _update. Lookups that use
 * only _edgeMap, the half-edge arrays or the face rows need no rebuild.
 */
package edu.ucla.loni.ccb.shape.geometry;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A polygon mesh kept as directed half-edges, after the half-edge polyhedron design: face f, with
 * vertices v_0..v_{n-1} in counter-clockwise order, is bounded by the half-edges v_k -> v_{k+1 mod n}.
 * Each directed vertex pair gets one half-edge id when first seen; ids are dense from 0, and two
 * faces holding the same directed pair (an inconsistent orientation) share its id. Border edges get
 * no twin: a border half-edge a -> b is one with no b -> a. The same object answers the edge-set
 * queries of its CGALEdgeSet.
 * <p>
 * Faces may be appended with addFaceVertices; the vertex, neighbour and edge tables are rebuilt by
 * computeNeighbors, which every query calls when faces were added since the last build.
 */
public class CGALFaceSet extends FaceSet implements IFaceSet {

	/* ************************* ATTRIBUTES ***************************** */

	/**
	 * The vertices the faces index.
	 */
	protected IPointSet _points;

	/**
	 * Number of faces.
	 */
	private int _numFaces = 0;

	/**
	 * Face f holds positions _faceOffsets[f] .. _faceOffsets[f+1]-1 of _faceVertices and _faceEdges.
	 */
	private int[] _faceOffsets = new int[] { 0 };

	/**
	 * Vertex indices of all faces, one face after the other.
	 */
	private int[] _faceVertices = new int[0];

	/**
	 * Half-edge ids of all faces, parallel to _faceVertices: the half-edge leaving each vertex.
	 */
	private int[] _faceEdges = new int[0];

	/**
	 * Number of half-edges.
	 */
	private int _numEdges = 0;

	/**
	 * Start and end vertex of each half-edge.
	 */
	private int[] _edgeStarts = new int[0];
	/**
	 * Indexed by half-edge id like _edgeStarts; the two arrays grow together and may be longer
	 * than _numEdges, so only ids below _numEdges hold data.
	 */
	private int[] _edgeEnds = new int[0];

	/**
	 * Directed vertex pair (start, end) packed in a long to half-edge id.
	 */
	private HashMap<Long, Integer> _edgeMap = new HashMap<Long, Integer>();

	/**
	 * Whether faces were added since the tables below were last built.
	 */
	private boolean _dirty = true;

	/**
	 * Number of vertices covered by the tables below.
	 */
	private int _numVertices;

	/** Vertex to incident faces, ascending (compressed rows). */
	private int[] _vertexFaceOffsets;
	/**
	 * Row v is _vertexFaces[_vertexFaceOffsets[v] .. _vertexFaceOffsets[v+1]-1]; the offsets array
	 * has one more entry than there are vertices, and the other tables below use the same layout.
	 */
	private int[] _vertexFaces;

	/** Vertex to distinct neighbours, ascending (compressed rows). */
	private int[] _neighborOffsets;
	private int[] _neighbors;

	/** Vertex to the half-edges leaving or entering it, ascending (compressed rows). */
	private int[] _vertexEdgeOffsets;
	private int[] _vertexEdges;

	/** Half-edge to the faces that hold it, ascending (compressed rows). */
	private int[] _edgeFaceOffsets;
	/**
	 * After _compact its offsets hold no unused slots, even when one face passes a half-edge more
	 * than once.
	 */
	private int[] _edgeFaces;

	/** Number of distinct unordered pairs {a, b}, a != b, joined by a half-edge. */
	private int _numUndirectedEdges;

	/**
	 * The edge view returned by getEdges.
	 */
	private CGALEdgeSet _edgeSet;

	/* ================================================================ */

	/* ************************* CONSTRUCTORS **************************** */

	/**
	 * An empty face set without points; the points are given later with setPoints.
	 */
	public CGALFaceSet() {
		super();
	}

	/**
	 * A face set without faces over the points; faces come later through addFaceVertices.
	 *
	 * @param points the vertices
	 */
	public CGALFaceSet(IPointSet points) {
		super();
		_points = points;
	}

	/**
	 * A face set over the points with the given faces.
	 *
	 * @param points the vertices
	 * @param faces faces[f] holds the vertex indices of face f in counter-clockwise order; rows may
	 *            differ in length but need at least two vertices
	 * @throws IllegalArgumentException for a face of fewer than two vertices or a vertex index
	 *             outside the points
	 */
	public CGALFaceSet(IPointSet points, int[][] faces) throws IllegalArgumentException {
		super();
		_points = points;
		// Sizes the face and half-edge arrays once for all rows, so the appends below never grow
		// them; total also bounds the number of distinct half-edges, since each face side makes at
		// most one.
		int total = 0;
		for (int f = 0; f < faces.length; f++) {
			total += faces[f].length;
		}
		_ensureFaceCapacity(faces.length, total);
		_ensureEdgeCapacity(total);
		for (int f = 0; f < faces.length; f++) {
			addFaceVertices(faces[f]);
		}
		// Clears the stale flag, so queries read the tables without a rebuild.
		computeNeighbors();
	}

	/* ================================================================ */

	/* ************************* FACE METHODS *************************** */

	/**
	 * Appends one face.
	 *
	 * @param vertexIndices the vertex indices of the face, in counter-clockwise order
	 * @throws IllegalArgumentException for fewer than two vertices or a vertex index outside the
	 *             points
	 */
	public void addFaceVertices(int[] vertexIndices) throws IllegalArgumentException {
		int n = vertexIndices.length;
		if (n < 2) {
			throw new IllegalArgumentException("A face needs at least two vertices: " + n);
		}
		// Without points, any non-negative index is accepted; computeNeighbors then sizes its
		// tables from the largest index used.
		int numPoints = (_points == null) ? Integer.MAX_VALUE : _points.size();
		// Every index is checked before anything is written, so a rejected face leaves the rows
		// and half-edges unchanged.
		for (int k = 0; k < n; k++) {
			if (vertexIndices[k] < 0 || vertexIndices[k] >= numPoints) {
				throw new IllegalArgumentException("Invalid vertex index: " + vertexIndices[k]);
			}
		}
		int offset = _faceOffsets[_numFaces];
		_ensureFaceCapacity(_numFaces + 1, offset + n);
		for (int k = 0; k < n; k++) {
			int start = vertexIndices[k];
			// The modulo closes the ring: for face {4, 7, 9}, k = 2 gives the half-edge 9 -> 4.
			// Two equal consecutive vertices give a loop a -> a.
			int end = vertexIndices[(k + 1) % n];
			_faceVertices[offset + k] = start;
			_faceEdges[offset + k] = _halfEdge(start, end);
		}
		_numFaces++;
		// The next offset marks both the end of this face and the start of the next one.
		_faceOffsets[_numFaces] = offset + n;
		_dirty = true;
	}

	/**
	 * Appends a face given by half-edge ids: each id stands for its start vertex.
	 *
	 * @param edges the half-edge ids of the face, in order
	 * @throws IllegalArgumentException for an invalid edge id
	 */
	public void addFace(int[] edges) throws IllegalArgumentException {
		int[] vertices = new int[edges.length];
		for (int k = 0; k < edges.length; k++) {
			_validateEdgeId(edges[k]);
			vertices[k] = _edgeStarts[edges[k]];
		}
		// The new face's half-edges are looked up again from consecutive start vertices, so ids
		// that do not chain end to start give a face whose half-edges differ from those passed in.
		addFaceVertices(vertices);
	}

	/**
	 * Builds the vertex to faces, vertex to neighbours, vertex to half-edges and half-edge to faces
	 * tables. Calling it again without new faces changes nothing.
	 */
	public void computeNeighbors() {
		// The tables cover the points and any face vertex beyond them, so every face vertex has a
		// row.
		int numVertices = (_points == null) ? 0 : _points.size();
		int numSlots = _faceOffsets[_numFaces];
		for (int i = 0; i < numSlots; i++) {
			if (_faceVertices[i] >= numVertices) {
				numVertices = _faceVertices[i] + 1;
			}
		}
		_numVertices = numVertices;

		// vertex -> faces; a vertex repeated within one face lists the face once
		int[] counts = new int[numVertices + 1];
		// Faces are scanned in ascending order, so a second sighting of v within face f finds
		// lastFace[v] == f and is skipped.
		int[] lastFace = new int[numVertices];
		Arrays.fill(lastFace, -1);
		for (int f = 0; f < _numFaces; f++) {
			for (int i = _faceOffsets[f]; i < _faceOffsets[f + 1]; i++) {
				int v = _faceVertices[i];
				if (lastFace[v] != f) {
					lastFace[v] = f;
					counts[v + 1]++;
				}
			}
		}
		_vertexFaceOffsets = _prefixSums(counts);
		_vertexFaces = new int[_vertexFaceOffsets[numVertices]];
		// fill holds each row's next write slot; it starts at the row offsets and reaches the next
		// row's start once the pass is done.
		int[] fill = Arrays.copyOf(_vertexFaceOffsets, numVertices);
		// Reset so that the filling pass skips exactly the repeats the counting pass skipped;
		// otherwise rows would overrun.
		Arrays.fill(lastFace, -1);
		for (int f = 0; f < _numFaces; f++) {
			for (int i = _faceOffsets[f]; i < _faceOffsets[f + 1]; i++) {
				int v = _faceVertices[i];
				if (lastFace[v] != f) {
					lastFace[v] = f;
					_vertexFaces[fill[v]++] = f;
				}
			}
		}

		// vertex -> half-edges leaving or entering it (a loop a -> a is listed once)
		counts = new int[numVertices + 1];
		for (int e = 0; e < _numEdges; e++) {
			counts[_edgeStarts[e] + 1]++;
			if (_edgeEnds[e] != _edgeStarts[e]) {
				counts[_edgeEnds[e] + 1]++;
			}
		}
		_vertexEdgeOffsets = _prefixSums(counts);
		_vertexEdges = new int[_vertexEdgeOffsets[numVertices]];
		fill = Arrays.copyOf(_vertexEdgeOffsets, numVertices);
		for (int e = 0; e < _numEdges; e++) {
			_vertexEdges[fill[_edgeStarts[e]]++] = e;
			if (_edgeEnds[e] != _edgeStarts[e]) {
				_vertexEdges[fill[_edgeEnds[e]]++] = e;
			}
		}

		// vertex -> distinct neighbours, from the half-edges of each vertex; undirected edge count
		_neighborOffsets = new int[numVertices + 1];
		// A vertex has at most as many neighbours as incident half-edges, so _vertexEdges.length
		// bounds the buffer; rows are deduplicated in place and size only moves back, so a later
		// row never overwrites a kept one.
		int[] neighbors = new int[_vertexEdges.length];
		int size = 0;
		_numUndirectedEdges = 0;
		for (int v = 0; v < numVertices; v++) {
			int first = size;
			for (int i = _vertexEdgeOffsets[v]; i < _vertexEdgeOffsets[v + 1]; i++) {
				int e = _vertexEdges[i];
				// A loop has both ends equal to v and is dropped here, so a vertex is never its
				// own neighbour.
				int other = (_edgeStarts[e] == v) ? _edgeEnds[e] : _edgeStarts[e];
				if (other != v) {
					neighbors[size++] = other;
				}
			}
			Arrays.sort(neighbors, first, size);
			int unique = first;
			for (int i = first; i < size; i++) {
				if (i == first || neighbors[i] != neighbors[i - 1]) {
					neighbors[unique++] = neighbors[i];
					// Counting only neighbours above v counts each unordered pair once. For faces
					// {0,1,2} and {2,1,3}, vertex 1 reaches 0, 2, 2 and 3, kept as {0, 2, 3},
					// which adds 2 for {1,2} and {1,3}; the whole mesh gives 5.
					if (neighbors[i] > v) {
						_numUndirectedEdges++;
					}
				}
			}
			size = unique;
			// _neighborOffsets[0] stays 0 from the new array.
			_neighborOffsets[v + 1] = size;
		}
		_neighbors = Arrays.copyOf(neighbors, size);

		// half-edge -> faces
		counts = new int[_numEdges + 1];
		// Counts every occurrence, so a row may have more room than it needs when a face repeats a
		// half-edge; _compact drops the extra slots later.
		for (int f = 0; f < _numFaces; f++) {
			for (int i = _faceOffsets[f]; i < _faceOffsets[f + 1]; i++) {
				counts[_faceEdges[i] + 1]++;
			}
		}
		_edgeFaceOffsets = _prefixSums(counts);
		_edgeFaces = new int[_edgeFaceOffsets[_numEdges]];
		fill = Arrays.copyOf(_edgeFaceOffsets, _numEdges);
		for (int f = 0; f < _numFaces; f++) {
			for (int i = _faceOffsets[f]; i < _faceOffsets[f + 1]; i++) {
				int e = _faceEdges[i];
				// a face passing the same half-edge twice is listed once
				if (fill[e] == _edgeFaceOffsets[e] || _edgeFaces[fill[e] - 1] != f) {
					_edgeFaces[fill[e]++] = f;
				}
			}
		}
		_edgeFaces = _compact(_edgeFaces, _edgeFaceOffsets, fill);

		_dirty = false;
	}

	/**
	 * @return the number of faces
	 */
	public int size() {
		return _numFaces;
	}

	/**
	 * @param vertexIndex a vertex index
	 * @return the number of faces incident to the vertex
	 */
	public int countFaces(int vertexIndex) {
		return getFaceIndices(vertexIndex).length;
	}

	/**
	 * @param vertexIndex a vertex index
	 * @return the faces incident to the vertex, ascending; empty if none
	 * @throws IllegalArgumentException for a negative vertex index or one beyond the points
	 */
	public int[] getFaceIndices(int vertexIndex) throws IllegalArgumentException {
		// Rebuild first: _validateVertex and the row bounds both read _numVertices, which only
		// computeNeighbors sets.
		_update();
		_validateVertex(vertexIndex);
		// A valid point past the built rows has no faces.
		if (vertexIndex >= _numVertices) {
			return new int[0];
		}
		return Arrays.copyOfRange(_vertexFaces, _vertexFaceOffsets[vertexIndex],
				_vertexFaceOffsets[vertexIndex + 1]);
	}

	/**
	 * @param edgeIndex a half-edge id
	 * @return the faces whose boundary holds the half-edge, ascending
	 * @throws IllegalArgumentException for an invalid edge id
	 */
	public int[] getFaceIndicesWithEdge(int edgeIndex) throws IllegalArgumentException {
		_update();
		_validateEdgeId(edgeIndex);
		return Arrays.copyOfRange(_edgeFaces, _edgeFaceOffsets[edgeIndex], _edgeFaceOffsets[edgeIndex + 1]);
	}

	/**
	 * @param faceIndex a face index
	 * @return the half-edge ids of the face in order: entry k is the half-edge from vertex k to
	 *         vertex k+1 (mod n) of getVertexIndices
	 * @throws IllegalArgumentException for an invalid face index
	 */
	public int[] getEdgeIndices(int faceIndex) throws IllegalArgumentException {
		// No rebuild is needed, because addFaceVertices writes the face rows directly.
		_validateFace(faceIndex);
		return Arrays.copyOfRange(_faceEdges, _faceOffsets[faceIndex], _faceOffsets[faceIndex + 1]);
	}

	/**
	 * @param faceIndex a face index
	 * @return the vertex indices of the face in stored order
	 * @throws IllegalArgumentException for an invalid face index
	 */
	public int[] getVertexIndices(int faceIndex) throws IllegalArgumentException {
		_validateFace(faceIndex);
		return Arrays.copyOfRange(_faceVertices, _faceOffsets[faceIndex], _faceOffsets[faceIndex + 1]);
	}

	/**
	 * @return the edge view of this face set (always the same object)
	 */
	public IEdgeSet getEdges() {
		// Created on first use, so every later call returns the same edge set.
		if (_edgeSet == null) {
			_edgeSet = new CGALEdgeSet(getPoints(), this);
		}
		return _edgeSet;
	}

	/**
	 * The edges of a CGALFaceSet are its half-edges, so only a CGALEdgeSet over this face set is
	 * accepted.
	 *
	 * @throws UnsupportedOperationException for any other edge set
	 */
	public void setEdges(IEdgeSet edges) throws UnsupportedOperationException {
		if (!(edges instanceof CGALEdgeSet) || ((CGALEdgeSet) edges)._CGALFaceSet != this) {
			throw new UnsupportedOperationException(
					"The edges of a CGALFaceSet are derived from its faces.");
		}
		_edgeSet = (CGALEdgeSet) edges;
	}

	/* ================================================================ */

	/* ************************* EDGE METHODS *************************** */

	/**
	 * @return the vertices
	 */
	public IPointSet getPoints() {
		return _points;
	}

	/**
	 * Replaces the vertices; the faces and half-edges are kept.
	 *
	 * @param points the new vertices
	 */
	public void setPoints(IPointSet points) {
		// Marks the tables as stale because computeNeighbors sizes them from the point count.
		_points = points;
		_dirty = true;
	}

	/**
	 * @return the number of half-edges (distinct directed pairs); their ids are 0..countEdges()-1
	 */
	public int countEdges() {
		// _halfEdge keeps this count current, so no rebuild is needed.
		return _numEdges;
	}

	/**
	 * @return the number of distinct unordered vertex pairs {a, b}, a != b, joined by a half-edge
	 */
	public int countUndirectedEdges() {
		_update();
		return _numUndirectedEdges;
	}

	/**
	 * @param pointIndex a vertex index
	 * @return the number of distinct neighbours of the vertex, in either direction
	 */
	public int countEdges(int pointIndex) {
		_update();
		_validateVertex(pointIndex);
		if (pointIndex >= _numVertices) {
			return 0;
		}
		return _neighborOffsets[pointIndex + 1] - _neighborOffsets[pointIndex];
	}

	/**
	 * @param pointIndex a vertex index
	 * @return the distinct vertices joined to it by a half-edge in either direction, ascending;
	 *         empty if none
	 */
	public int[] getConnectedPoints(int pointIndex) {
		_update();
		_validateVertex(pointIndex);
		if (pointIndex >= _numVertices) {
			return new int[0];
		}
		return Arrays.copyOfRange(_neighbors, _neighborOffsets[pointIndex], _neighborOffsets[pointIndex + 1]);
	}

	/**
	 * @param start the start vertex
	 * @param end the end vertex
	 * @return the id of the half-edge start -> end, or IEdgeSet.UNCONNECTED
	 */
	public int getEdge(int start, int end) {
		// _edgeMap is updated on every append, so no rebuild is needed; a pair that was never
		// added returns UNCONNECTED.
		Integer id = _edgeMap.get(_key(start, end));
		return (id == null) ? IEdgeSet.UNCONNECTED : id.intValue();
	}

	/**
	 * @param edgeIndex a half-edge id
	 * @return {start, end}
	 * @throws IllegalArgumentException for an invalid edge id
	 */
	public int[] getEdgeVertices(int edgeIndex) throws IllegalArgumentException {
		_validateEdgeId(edgeIndex);
		return new int[] { _edgeStarts[edgeIndex], _edgeEnds[edgeIndex] };
	}

	/**
	 * @param pointIndex a vertex index
	 * @return the ids of the half-edges leaving or entering the vertex, ascending; empty if none
	 */
	public int[] getEdges(int pointIndex) {
		_update();
		_validateVertex(pointIndex);
		if (pointIndex >= _numVertices) {
			return new int[0];
		}
		return Arrays.copyOfRange(_vertexEdges, _vertexEdgeOffsets[pointIndex],
				_vertexEdgeOffsets[pointIndex + 1]);
	}

	/**
	 * @return whether a half-edge joins the two distinct vertices, in either direction
	 */
	public boolean areConnected(int index1, int index2) {
		return areConnected(index1, index2, false);
	}

	/**
	 * @param directed whether only the half-edge index1 -> index2 counts
	 * @return whether the two distinct vertices are joined; a vertex is never joined to itself
	 */
	public boolean areConnected(int index1, int index2, boolean directed) {
		if (index1 == index2) {
			return false;
		}
		if (getEdge(index1, index2) != IEdgeSet.UNCONNECTED) {
			return true;
		}
		// In the undirected case the reverse half-edge also counts, so a border edge a -> b
		// connects b and a.
		return !directed && getEdge(index2, index1) != IEdgeSet.UNCONNECTED;
	}

	/**
	 * @return whether 0 <= index < getPoints().size()
	 */
	public boolean validPointIndex(int index) {
		return index >= 0 && _points != null && index < _points.size();
	}

	/* ================================================================ */

	/* ************************* PRIVATE METHODS *************************** */

	private static long _key(int start, int end) {
		// The end is masked to its low 32 bits so that a negative end does not fill the high word
		// through sign extension; (1, 2) packs to 0x0000000100000002, which differs from (2, 1).
		return (((long) start) << 32) | (end & 0xffffffffL);
	}

	/**
	 * Returns the id of the half-edge start -> end, creating it when first seen.
	 */
	private int _halfEdge(int start, int end) {
		Long key = _key(start, end);
		Integer id = _edgeMap.get(key);
		if (id != null) {
			return id.intValue();
		}
		// A new id equals the current count, so ids stay dense: the first new pair gets 0 and the
		// next gets 1.
		_ensureEdgeCapacity(_numEdges + 1);
		_edgeStarts[_numEdges] = start;
		_edgeEnds[_numEdges] = end;
		_edgeMap.put(key, _numEdges);
		return _numEdges++;
	}

	private void _ensureFaceCapacity(int faces, int slots) {
		if (_faceOffsets.length < faces + 1) {
			// Growth at least doubles, so n appends copy O(n) slots in total; the offsets array
			// needs one more entry than there are faces.
			_faceOffsets = Arrays.copyOf(_faceOffsets, Math.max(faces + 1, 2 * _faceOffsets.length));
		}
		if (_faceVertices.length < slots) {
			// _faceVertices and _faceEdges are parallel, so they always share one capacity.
			int capacity = Math.max(slots, 2 * _faceVertices.length);
			_faceVertices = Arrays.copyOf(_faceVertices, capacity);
			_faceEdges = Arrays.copyOf(_faceEdges, capacity);
		}
	}

	private void _ensureEdgeCapacity(int edges) {
		if (_edgeStarts.length < edges) {
			int capacity = Math.max(edges, 2 * _edgeStarts.length);
			_edgeStarts = Arrays.copyOf(_edgeStarts, capacity);
			_edgeEnds = Arrays.copyOf(_edgeEnds, capacity);
		}
	}

	/**
	 * Turns counts[i+1] = count of row i into row offsets, in place.
	 */
	private static int[] _prefixSums(int[] counts) {
		// Example: {0, 2, 1, 3} becomes {0, 2, 3, 6}; counts[0] must be 0 so that row 0 starts at
		// slot 0.
		for (int i = 1; i < counts.length; i++) {
			counts[i] += counts[i - 1];
		}
		return counts;
	}

	/**
	 * Drops the unused tail of each row (rows filled up to fill[row]) and updates the offsets.
	 */
	private static int[] _compact(int[] values, int[] offsets, int[] fill) {
		int size = 0;
		int rows = offsets.length - 1;
		// Rows only shrink, so values.length is enough room.
		int[] compact = new int[values.length];
		for (int r = 0; r < rows; r++) {
			int from = offsets[r];
			// The old start is saved in from before it is overwritten, because the new start can
			// be lower.
			offsets[r] = size;
			for (int i = from; i < fill[r]; i++) {
				compact[size++] = values[i];
			}
		}
		offsets[rows] = size;
		return Arrays.copyOf(compact, size);
	}

	private void _update() {
		if (_dirty) {
			computeNeighbors();
		}
	}

	private void _validateFace(int faceIndex) {
		if (faceIndex < 0 || faceIndex >= _numFaces) {
			throw new IllegalArgumentException("Invalid face index: " + faceIndex);
		}
	}

	private void _validateEdgeId(int edgeIndex) {
		if (edgeIndex < 0 || edgeIndex >= _numEdges) {
			throw new IllegalArgumentException("Invalid edge index: " + edgeIndex);
		}
	}

	private void _validateVertex(int vertexIndex) {
		// Accepts a vertex that has a built row or is a valid point; callers return an empty
		// result for an index past the rows.
		if (vertexIndex < 0 || (vertexIndex >= _numVertices && !validPointIndex(vertexIndex))) {
			throw new IllegalArgumentException("Invalid vertex index: " + vertexIndex);
		}
	}
}

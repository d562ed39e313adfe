package edu.ucla.loni.ccb.shape.geometry;

import java.util.HashSet;
import java.util.Iterator;

/**
 * An IFaceSet in which every face is made up of the same number of edges.
 * <p>
 * Each face is an array of edgeIndices. It is assumed that each individual
 * face contains the same number of edges. If a face with a different number
 * of edges is added, the size function will throw off the data structure.
 * <p>
 * _faceEdges is a single array holding the edge indices of all faces, one
 * face after the other.
 * 
 * _numEdgesInFace: total number of edges in each face. 
 * 
 * Eg. if triangles 
 * _numEdgesInFace = 3;
 * If quads 
 * _numEdgesInFace = 4;
 * 
 * 
 * For two triangles given as 
 * { new int[]{1,2,3}, new int[]{4,5,6} }
 * the data is stored as: 
 * _faceEdges = {1,2,3,4,5,6};
 * 
 * */
public class RegularFaceSet extends FaceSet implements IFaceSet {
	/**
	 * Face entries are edge indices into this set; _edges is also used to map them to vertices.
	 */
	IEdgeSet _edges;
	/**
	 * This data holds the edges in the faces
	 */
	protected int[] _faceEdges = null;

	/** The number of edges in each face */
	protected int _numEdgesInFace = 0;

	/**
	 * Construct with the list of edges and the number of edges that define
	 * each face. No faces are held initially.
	 */
	public RegularFaceSet(IEdgeSet edges, int numEdgesInFace) {
		_edges = edges;
		_numEdgesInFace = numEdgesInFace;
		// Starts with an empty array rather than null, so addFaces can copy from it without a
		// check.
		_faceEdges = new int[0];
	}

	/**
	 * Creates an array that will hold edgeIndices for count faces, each
	 * having numEdgesInFace edgeIndices.
	 */
	public RegularFaceSet(IEdgeSet edgeSet, int count, int numEdgesInFace) {
		_edges = edgeSet;
		_numEdgesInFace = numEdgesInFace;
		// Creates count faces whose edge entries are all 0 until setFace fills them.
		_faceEdges = new int[_numEdgesInFace * count];
	}

	/**
	 * Constructor the list of edges into it. Each subarray of edges is a face.
	 * Sets the number of edges per face the same as the subarrays supplied.
	 * 
	 */
	public RegularFaceSet(IEdgeSet edgeSet, int[][] edges) {
		_edges = edgeSet;
		// Needs at least one face; an empty array throws here. The first face's length fixes the
		// edge count for every face.
		_numEdgesInFace = edges[0].length;
		_faceEdges = new int[0];
		addFaces(edges);
	}

	public int getNumEdgesInFace() {
		return _numEdgesInFace;
	}
	
	public IEdgeSet getEdges() {
		return _edges;
	}

	public void setEdges(IEdgeSet edges) {
		_edges = edges;
	}

	/** Gets the number of faces in this face set */
	public int size() {
		// A _numEdgesInFace of 0 makes this divide by zero.
		return _faceEdges == null ? 0 : _faceEdges.length / _numEdgesInFace;
	}

	/** Information about this face set. */
	public String info() {
		StringBuffer buf = new StringBuffer(getClass().getName());
		buf.append(" Size " + size());
		buf.append(" Num edges/face " + _numEdgesInFace);
		buf.append(" int []  _faceEdges size: " + _faceEdges.length);
		return buf.toString();
	}

	/**
	 * Finds the number of faces that have this edge as an edge.
	 * 
	 * 
	 */
	public int countFaces(int edgeIndex) {
		int count = 0;
		for (int faceIndex = 0; faceIndex < this.size(); faceIndex++) {
			// get the array of edges
			int[] faceEdgeIndices = this.getEdgeIndices(faceIndex);
			for (int faceEdgeIndex = 0; faceEdgeIndex < faceEdgeIndices.length; faceEdgeIndex++) {
				if (faceEdgeIndices[faceEdgeIndex] == edgeIndex)
					count++;
			}
		}
		return count;
	}

	/**
	 * Gets an array of the edge indexes in the indexed face.
	 * 
	 */
	public int[] getEdgeIndices(int faceIndex) {
		// Returns a copy, so changing the result does not alter the face set.
		int[] indices = new int[_numEdgesInFace];
		int startIndex = faceIndex * _numEdgesInFace;
		for (int i = 0; i < indices.length; i++) {
			indices[i] = _faceEdges[i + startIndex];
		}
		return indices;
	}

	/**
	 * Finds the indices of the faces that contain a particular vertex
	 * 
	 * Implementation: 
	 * get the edges of the vertex 
	 * for each face look at each edge 
	 * if any of the face edges match one of the vertex edges, add the face to list
	 * 
	 * @return int[]
	 */
	public int[] getFaceIndices(int vertexIndex)
			throws IllegalArgumentException {

		// Check that the vertex exists in the faceSet
		IPointSet facePoints = _edges.getPoints();
		if (!(_edges.validPointIndex(vertexIndex))) {
			throw new IllegalArgumentException(
					"Face set points does not contain a point with index ="
							+ vertexIndex);
		}

		// We start by getting all the edgeIndices associated with the
		// VertexIndex
		int[] edges = _edges.getEdges(vertexIndex);
		// Now we check each face for each edge
		HashSet faceIndexHashSet = new HashSet();

		for (int faceIndex = 0; faceIndex < this.size(); faceIndex++) {
			int[] edgesInThisFace = this.getEdgeIndices(faceIndex);
			// add the index of 'face' to the faceIndex list if one of its
			// edges equals one of edges.
			for (int i = 0; i < edgesInThisFace.length; i++) {
				// here is the edge index
				for (int edgeIndex = 0; edgeIndex < edges.length; edgeIndex++) {
					if (edgesInThisFace[i] == edges[edgeIndex]) {
						faceIndexHashSet.add(new Integer(faceIndex));
						// Pushing both loop counters to their ends stops the scan of this face
						// once one match is found.
						i = edgesInThisFace.length;
						edgeIndex = edges.length;
					}
				}
			}
		}
		// Generate the result array
		int[] faceIndices = new int[faceIndexHashSet.size()];
		Iterator faceIndexSetIterator = faceIndexHashSet.iterator();
		int i = 0;
		while (faceIndexSetIterator.hasNext()) {
			Integer key = ((Integer) faceIndexSetIterator.next());
			faceIndices[i] = key.intValue();
			i++;
		}
		return faceIndices;
	}

	/**
	 * Finds the indices for all the faces sharing an edge
	 * 
	 * Implementation: for each face look at each edge, if any of the face
	 * edges matches the edge, add the face to list
	 * 
	 * @param edgeIndex
	 * @return int[]
	 */
	public int[] getFaceIndicesWithEdge(int edgeIndex) {

		// Check that the edge exists in the faceSet
		int[] uniqueEdgeVertexIndices = _edges.getEdgeVertices(edgeIndex);

		// Now we check each face for the edge
		HashSet faceIndexHashSet = new HashSet();

		for (int faceIndex = 0; faceIndex < this.size(); faceIndex++) {
			int[] edgesInThisFace = this.getEdgeIndices(faceIndex);
			// add the face to the faces list if one of its edges equals
			// the edge.
			for (int i = 0; i < edgesInThisFace.length; i++) {
				// here is the edge index
				if (edgeIndex == edgesInThisFace[i]) {
					faceIndexHashSet.add(new Integer(faceIndex));
					i = edgesInThisFace.length; // don't need to look further
				}
			}
		}
		return _hashSetToIntArray(faceIndexHashSet);
	}

	/**
	 * Finds the vertex indices associated with the particular face index,
	 * taking the first vertex of each edge of the face.
	 * 
	 * @param faceIndex
	 * @return int[]
	 */
	public int[] getVertexIndices(int faceIndex) {
		int[] edgeIndices = getEdgeIndices(faceIndex);
		int[] vertexIndices = new int[edgeIndices.length];
		int[] edgeVertices = new int[2];
		for (int i = 0; i < edgeIndices.length; i++) {
			edgeVertices = _edges.getEdgeVertices(edgeIndices[i]);
			vertexIndices[i] = edgeVertices[0];
		}
		return vertexIndices;
	}

	/**
	 * Adds faces to the end of the list. You can add an array of faces if the
	 * numEdgesInFace is the sub array size. Each face made up of edgeIndices
	 */
	public void addFaces(int[][] edges) {
		// find the total number of edges when the added members are included
		// Eg.
		// Say we have 8 triangles: _faceEdges.length == 24
		// and add 3 triangles: edges.length == 3, _numEdgesInFace == 3
		// Our new set has:
		// the old + _numEdgesInFace * edges.length new;
		int newTotalNumberOfEdges = _faceEdges.length + _numEdgesInFace
				* edges.length;
		// our first new face will be inserted at _faceEdges.length
		int indexOfFirstNewEdge = _faceEdges.length;
		// re dim up the data
		int[] newFaceEdges = new int[newTotalNumberOfEdges];
		// transfer the old data
		System.arraycopy(_faceEdges, 0, newFaceEdges, 0, _faceEdges.length);
		// put the new data
		int index = _faceEdges.length;
		for (int newFaceIndex = 0; newFaceIndex < edges.length; newFaceIndex++) {
			int[] newFace = edges[newFaceIndex];
			for (int edgeIndex = 0; edgeIndex < newFace.length; edgeIndex++) {
				newFaceEdges[index] = newFace[edgeIndex];
				index++;
			}
		}
		// assign this to the _faceEdges
		_faceEdges = newFaceEdges;
	}

	/**
	 * Adds a single face to the list. Each face is made up of edgeIndices
	 * 
	 */
	public void addFace(int[] edges) {
		int[][] bigarray = new int[1][];
		bigarray[0] = edges;
		addFaces(bigarray);
	}

	/**
	 * Allows you to modify a face
	 * 
	 */
	public void setFace(int index, int[] edges) {
		int indexOfFirstEdge = _edgeIndex(index);
		// copy the edges into this location
		System.arraycopy(edges, 0, _faceEdges, indexOfFirstEdge, _numEdgesInFace);
	}

	/**
	 * Converts a set of Integers to an int array.
	 * 
	 */
	private static int[] _hashSetToIntArray(HashSet hashSet) {
		Object[] contents = hashSet.toArray();
		int[] intValues = new int[contents.length];
		for (int i = 0; i < intValues.length; i++) {
			intValues[i] = ((Integer) contents[i]).intValue();
		}
		return intValues;
	}

	/** index into the data to find this face's edge information. */
	private int _edgeIndex(int faceIndex) {
		return faceIndex * _numEdgesInFace;
	}

}

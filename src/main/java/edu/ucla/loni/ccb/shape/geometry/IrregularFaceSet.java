package edu.ucla.loni.ccb.shape.geometry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A face collection.  Each face is a list of edge indices into an edge set,
 * with a parallel list of edge directions.
 */
public class IrregularFaceSet extends FaceSet implements IFaceSet {
	
	/**
	 * Representation of the set of edges.
	 */
	IEdgeSet _edges;
	
	/**
	 * Contains a list of faces.  Faces are indices into the _edges List
	 */
	ArrayList<int[]> _faces;
	
	/** 
	 * This list contains a list of boolean arrays describing the direction of the edge.
	 * Parallel to the _faces array.
	 */
	ArrayList<boolean[]> _directions;
	
	/**
	 * Creates a new instance of a face set with the given edge definitions.
	 * @param edges
	 */
	public IrregularFaceSet(IEdgeSet edges) {
		super();
		// The edge set is shared by reference. Faces hold indices into it and are not updated when
		// it changes.
		this._edges = edges;
		this._faces = new ArrayList<int[]>();
		this._directions = new ArrayList<boolean[]>();
	}
	
	/**
	 * Creates a new instance of a face set with the given edge definitions and with an allocated
	 * count elements for the faces and directions.
	 * @param edges
	 */
	public IrregularFaceSet(IEdgeSet edges, int count) {
		super();
		this._edges = edges;
		// count only presizes the lists; size() stays 0 until faces are added.
		this._faces = new ArrayList<int[]>(count);
		this._directions = new ArrayList<boolean[]>(count);
	}
	
	/**
	 * Retrieves a reference to the edge set of this face set.
	 *
	 * @return Reference to the edge set of this face set.
	 */
	public IEdgeSet getEdges() {
		return _edges;
	}
	
	/**
	 * Sets the reference to the edge set of this face set.  This cannot be
	 * null.
	 *
	 * @param edgeSet The new edge set.
	 */
	public void setEdges( IEdgeSet edgeSet ) {
		_edges = edgeSet;
	}
	
	/**
	 * Retrieves the number of faces in this face set.
	 *
	 * @return Number of faces in this face set.
	 */
	public int size() {
		return _faces.size();
	}
	
	/**
	 * Retrieve a string of information about this face set.
	 *
	 * @return String of information about this face set.  This is not a full data
	 *         print of the object.
	 */
	@Override
	public String info() {
		StringBuffer buf = new StringBuffer(this.getClass().getName());
		buf.append(" Size " +  this.size() );
		buf.append(" ArrayList _faces size: " + this._faces.size() );
		buf.append(" ArrayList _directions size: " + this._directions.size() );
		return buf.toString();
	}
	
	
	/**
	 * Retrieves the number of faces this edge is part of.
	 * 
	 * @param edgeIndex Index of the edge.
	 * @return Number of occurrences of the edge in the faces.
	 */
	public int countFaces( int edgeIndex) {		
		// This counts occurrences, so an edge listed twice in one face adds 2.
		int count = 0;
		for(int faceIndex = 0; faceIndex< _faces.size(); faceIndex++) {
			
			int[] faceEdgeIndices = this.getEdgeIndices(faceIndex);
			for(int faceEdgeIndex = 0; faceEdgeIndex< faceEdgeIndices.length; faceEdgeIndex++) {
				
				if(faceEdgeIndices[faceEdgeIndex] == edgeIndex) {
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Retrieves the indices of the edges of the declared face, specified by the face
	 * index.
	 * 
	 * @param faceIndex Index of the face in the structure.
	 * @return Indices of the edges of the face
	 * @throws IllegalArgumentException if the faceIndex is invalid.
	 */
	 public int[] getEdgeIndices(int faceIndex) {
		 // Returns the stored array itself, not a copy.
		 return this._faces.get(faceIndex);
	 }
	 
	/**
	 * Retrieves the faces of which the declared vertex is part of.  Empty
	 * if the vertex is not part of any faces.
	 * 
	 * @param vertexIndex Index of the vertex in the structure.
	 * @return Indices of the faces of which the declared vertex is part of.
	 * @throws IllegalArgumentException if the vertexIndex is invalid.
	 */
	public int[] getFaceIndices(int vertexIndex) {
		
		if( !_edges.validPointIndex(vertexIndex) ) {
			throw new IllegalArgumentException("Face set points does not contain a point with index =" + vertexIndex);
		}
		
		// get the edges that this point is part of
		int[] edges = this._edges.getEdges(vertexIndex);
		
		// use a set so we don't add duplicates
		HashSet<Integer> faceIndexHashSet = new HashSet<Integer>();
		
		// traverse the face collection and find which faces the edges are part of
		for(int faceIndex = 0; faceIndex < this._faces.size(); faceIndex++) {
			
			int[] edgesInThisFace = _faces.get(faceIndex);
			for(int i = 0; i < edgesInThisFace.length; i++) {
				for(int edgeIndex = 0; edgeIndex < edges.length; edgeIndex++) {
					
					// Setting both loop variables to their limits exits both inner loops after the
					// first shared edge, so a face that has already been found is not scanned
					// further.
					if( edgesInThisFace[i] == edges[edgeIndex] ) {
						
						// its in the list.  add it to the face set list
						faceIndexHashSet.add(new Integer(faceIndex));						
						i = edgesInThisFace.length;
						edgeIndex = edges.length;
					}
				}
			}
			
		}
		
		// convert the hash set to an int[]
		int[] faceIndices = new int[faceIndexHashSet.size()];
		
		// HashSet order is unspecified, so the indices come out unsorted.
		Iterator<Integer> faceIndexSetIterator = faceIndexHashSet.iterator();
		
		int i = 0;
		while(faceIndexSetIterator.hasNext()) {
			
			Integer key = faceIndexSetIterator.next();
			faceIndices[i] = key;
			i++;				
		}
		
		return faceIndices;
	}
	 
	/**
	 * Retrieves the faces that contain the speciified edge index.  Will return an empty
	 * array if no faces contain the edge index.
	 * 
	 * @param edgeIndex Index of the edge.
	 * @return Faces that contain the speciified edge index.
	 */
	public int[] getFaceIndicesWithEdge(int edgeIndex) {
		HashSet<Integer> faceIndexHashSet = new HashSet<Integer>();
		for(int faceIndex = 0; faceIndex < this._faces.size(); faceIndex++) {
			
			int[] edgesInThisFace = _faces.get(faceIndex);
			for(int i = 0; i < edgesInThisFace.length; i++) {
				
				if( edgeIndex == edgesInThisFace[i] ) {
					
					// its in the list.  add it to the face set list
					faceIndexHashSet.add(new Integer(faceIndex));						
					// Exits the loop after the first match; the set also keeps a face from
					// appearing twice.
					i = edgesInThisFace.length;
				}
			}
			
		}
		return _hashSetToIntArray(faceIndexHashSet);
	}
	
	/**
	 * Retrieves the vertices of face specified by the face index.
	 * 
	 * @param faceIndex Index of the face.
	 * @return  The vertices of the face.
	 * @throws IllegalArgumentException if the faceIndex is invalid.
	 */
	public int[] getVertexIndices(int faceIndex) {
		// Each edge contributes element 0 of getEdgeVertices when its stored direction is true,
		// else element 1. For example, edges 2-5, 5-7 and 7-2 give {2, 5, 7}.
		int[] edgeIndices = this._faces.get(faceIndex);
		boolean[] directions = this._directions.get(faceIndex);
		int[] vertexIndices = new int[edgeIndices.length];
		// get the start vertex
		int[] edgeVertices = new int[2];
		for(int i = 0; i < edgeIndices.length; i++) {
			edgeVertices = this._edges.getEdgeVertices(edgeIndices[i]);
			vertexIndices[i] = directions[i] ? edgeVertices[0] : edgeVertices[1];
		}
		return vertexIndices;
	}
	
	/**
	 * Add a face composed of edges to this instance's earlier declared array of faces.
	 * @param edges Each int component specifies an edge
	 * @param directions A boolean for each edge, defining whether the 
	 *                   first-to-second vertex traversal is toward the initial 
	 *                   vertex.
	 */
	public void addFace(int[] edges, boolean[] directions) {
		// Both lists grow together, so index i in _directions belongs to face i. Both arrays are
		// stored by reference.
		this._faces.add(edges);
		this._directions.add(directions);
	}
	
	/**
	 * Add a face composed of edges to this instance's earlier declared array of faces.
	 * Directions are considered all true.
	 * @param edges Each int component specifies an edge.
	 */
	public void addFace(int[] edges) {
		// A new array is built on each call, so faces never share a direction array.
		boolean[] directions = new boolean[edges.length];
		for(int i = 0; i < directions.length; i++) {
			directions[i] = true;
		}
		this.addFace(edges, directions);
	}
	
	/**
	 * Helpful method converts HashSet containing ONLY Integers to an int[]. 
	 */
	private static int[] _hashSetToIntArray(HashSet<Integer> hashSet) {
		
		// The order follows the set's iteration order, which is unspecified.
		Object[] contents = hashSet.toArray();
		int[] intValues = new int[contents.length];
		for(int i = 0; i < intValues.length; i++) {
			intValues[i] = ((Integer) contents[i]).intValue();
		}
		
		return intValues;
	}
}

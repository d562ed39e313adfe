package edu.ucla.loni.ccb.shape.geometry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Representation of the set of edges for a shape.  The EdgeSet is a list of vertex pairs indicating 
 * that the corresponding vertices are part of an edge.  
 */
public class IrregularEdgeSet extends EdgeSet implements IEdgeSet {

	/** Edge definitions.  Edge key "from-to" to edge number. */
	private HashMap _edges = new HashMap();

	/** HashMap between the edge index and a series (i.e. P1 to P2) */
	private HashMap _edgeNumbers = new HashMap();
	
	/** Collection of points that are connected */
	private HashMap _connectedPoints;
	
	/** Delimiter between the from and to vertices in an edge key. */
	private final String _keyDelimiter = "-";
	

	/**
	 * Creates an edge set with the specified vertices.  Vertices are a list of points 
	 * (point coordinate) that are associated with this shapemodel.  For example, the head 
	 * may have 1000 points associated with it.
	 * 
	 * @param vertices Points associated with this shape.
	 */
	public IrregularEdgeSet(IPointSet vertices) {
		setPoints(vertices);		
	}

	/**
	 * Creates an edge set with the specified vertices.  Vertices are a list of points 
	 * (point coordinate) that are associated with this shapemodel.  For example, the head 
	 * may have 1000 points associated with it.
	 * 
	 * @param vertices Points associated with this shape.
	 * @param size Initial capacity of the edge maps.
	 */
	public IrregularEdgeSet(IPointSet vertices, int size) {
		setPoints(vertices);
		// The maps are replaced after setPoints, so this set starts with no edges and with maps
		// presized to size.
		this._edges = new HashMap(size);
		this._edgeNumbers = new HashMap(size);
		this._connectedPoints = new HashMap(size);
	}

	/**
	 * Retrieves a string info for this object.
	 * 
	 * @return String info for this object.
	 */
	@Override
	public String info() {
		StringBuffer buf = new StringBuffer(this.getClass().getName());
		buf.append(" Size " + this.size());
		buf.append(" edgeNumbers " + this._edgeNumbers.size());
		return buf.toString();
	}

	/**
	 * Retrieves the number of undirected edges from the edge set.
	 * Returns 1 for each coupling of points, regardless of how many 
	 * faces the edge is part of. (guarentees only ONE edge)
	 * 
	 * @return Number of undirected edges from the edge set.
	 */
	@Override
	public int countUndirectedEdges() {
		
		int numEdges = 0;
		IPointSet points = this.getPoints();
		// Each unordered pair is tested once because otherPoint starts above currentPoint. Self
		// loops are never counted, and the cost grows with the square of the point count.
		for( int currentPoint = 0; currentPoint < points.size(); currentPoint ++ ) {
			
			for( int otherPoint = currentPoint + 1; otherPoint < points.size(); otherPoint ++ ) {
				if( this.areConnected(currentPoint, otherPoint) ) {
					numEdges ++;
				}
			}
		}
		
		return numEdges;
	}

	/**
	 * Creates a connection between two vertices to form an edge.  Will return the edge index.
	 *
	 * Add a direction for the edges between a preface and suffix. <p/>
	 * Invalid vertex indices are illegal and the edge will not be added.  If the edge already
	 * exists in the list, then the preexisting edge index will be returned.
	 *
	 * @param preface Starting vertex index.
	 * @param suffix Ending vertex index.
	 * @return The index of the edge.
	 * @throws IllegalArgumentException if the vertex indicies are not valid.
	 */
	public int addEdge(int preface, int suffix) throws IllegalArgumentException  {
		this._validateTwoPointIndicesFaster(preface, suffix);

		int index = -1;
		// Keys are directional: 3-5 and 5-3 are separate edges with separate indices.
		// _connectedPoints records a single undirected neighbor link for both.
		String edgeKey = _createKey(preface, suffix);

		// Adding an existing directed edge changes nothing and returns its index.
		if( _edges.containsKey(edgeKey) ) {
			// Return the existing edge index.
			index = ((Integer) _edges.get(edgeKey)).intValue();
		} else {
			// Both maps are written together so that each holds the inverse of the other.
			_edges.put(edgeKey, new Integer(_nextEdgeNumber));
			_edgeNumbers.put(new Integer(_nextEdgeNumber), edgeKey);
			Vector neighbor = null;

			// connectedpoints
			Integer preObj = new Integer(preface);
			// Each vertex lists the other only once. For a self loop (preface == suffix) the
			// vertex appears once in its own list, and countEdges and getConnectedPoints leave
			// that out when self is false.
			if(_connectedPoints.containsKey(new Integer(preface))) {
				neighbor = (Vector) _connectedPoints.get(new Integer(preface));
				if(!neighbor.contains(new Integer(suffix))) {
					neighbor.add(new Integer(suffix));
					_connectedPoints.put(new Integer(preface), neighbor);
				}
			} else {
				neighbor = new Vector();
				neighbor.add(new Integer(suffix));
				_connectedPoints.put(new Integer(preface), neighbor);
			}
			if(_connectedPoints.containsKey(new Integer(suffix))) {
				neighbor = (Vector) _connectedPoints.get(new Integer(suffix));
				if(!neighbor.contains(new Integer(preface))) {
					neighbor.add(new Integer(preface));
					_connectedPoints.put(new Integer(suffix), neighbor);
				}
			} else {
				neighbor = new Vector();
				neighbor.add(new Integer(preface));
				_connectedPoints.put(new Integer(suffix), neighbor);
			}

			// Edge numbers only grow. Indices freed by removeEdge or disconnect are not reused
			// until setPoints resets the counter.
			index = _nextEdgeNumber;
			_nextEdgeNumber++;
		}
		return index;
	}

	/**
	 * Removes the edge with the given index.  The connection between its two vertices
	 * is removed unless the reverse edge still exists.
	 *
	 * @param indexOfEdge Index of edge.
	 * @throws IllegalArgumentException if the edge index does not exist.
	 */
	public void removeEdge(int indexOfEdge) {
		Integer edgeIndex = new Integer(indexOfEdge);
		if(_edgeNumbers.containsKey(edgeIndex)) {
			// Rebuilds the vertex indices from the key by splitting at the first delimiter.
			String edge = _edgeNumbers.get(edgeIndex).toString();
			_edgeNumbers.remove(edgeIndex);
			_edges.remove(edge);
			int seperatorPos = edge.indexOf(_keyDelimiter);
			String prefaceVertex = edge.substring(0, seperatorPos);
			String suffixVertex = edge.substring(seperatorPos + 1);
			//	reverse order
			String revEdge = suffixVertex + _keyDelimiter + prefaceVertex;
			// Both directions share one neighbor link, so the link stays while the reverse edge
			// exists. With 3-5 and 5-3 present, removing 3-5 keeps 3 and 5 listed as neighbors.
			if( ! _edges.containsKey( revEdge)) {
				Vector neighbor = (Vector) _connectedPoints.get(new Integer(prefaceVertex));
				neighbor.remove(new Integer(suffixVertex));
				_connectedPoints.put(new Integer(prefaceVertex), neighbor);
				neighbor = (Vector) _connectedPoints.get(new Integer(suffixVertex));
				neighbor.remove(new Integer(prefaceVertex));
				_connectedPoints.put(new Integer(suffixVertex), neighbor);
			}
		} 
		else {
			throw new IllegalArgumentException("The edge index does not exist.");
		}
	}

	/**
	 * Retrieves the vertices of the edge specified by the edge index.
	 * Returns an array of vertices indices that are a part of the edge.
	 * Dimension of returned array is two.
	 * 
	 * @param edgeIndex Index of the edge.
	 * @return  The vertices of the edge.
	 * @throws IllegalArgumentException if the edgeIndex is invalid.
	 */
	public int[] getEdgeVertices(int edgeIndex) {
		Integer index = new Integer(edgeIndex);
		if( !_edgeNumbers.containsKey(index) ) {
			throw new IllegalArgumentException("Invalid edge index " + edgeIndex);
		}
		// Element 0 is the from vertex and element 1 is the to vertex of the directed edge.
		String edge = (String) _edgeNumbers.get(index);
		int seperator = edge.indexOf(_keyDelimiter);
		String prefaceVertex = edge.substring(0,seperator);
		String suffixVertex = edge.substring(seperator+1);

		int[] edgeVertices = new int[2];
		edgeVertices[0] = (new Integer(prefaceVertex)).intValue();
		edgeVertices[1] = (new Integer(suffixVertex)).intValue();

		return edgeVertices;
	}
	
	/**
	 * Sets the points for the edge set and, on reset, clears all edges and connected points.
	 * 
	 * @param vertices Will set the vertices for this edge set.
	 * @param reset Will reset the edges.
	 */
	public void setPoints(IPointSet vertices, boolean reset) {
		if(vertices == null) {
			throw new IllegalArgumentException("Edge vertices may not be null.");
		}
		this._vertices = vertices;
		// Without reset, the existing edges, edge numbers and neighbor lists are kept unchanged
		// and are not checked against the new vertices.
		if(reset) {
			_nextEdgeNumber = 0;
			_edges = new HashMap();
			_edgeNumbers = new HashMap();
			_connectedPoints = new HashMap();
		}
	}

	public int size() {
		return _edges.size();
	}
	
	
	/**
	 * Retrieves the index of the edge going from vertex 1 to vertex 2.
	 * 
	 * @param vertexIndex1 Index of vertex 1
	 * @param vertexIndex2 Index of vertex 2
	 * @return The index of the edge going from vertex 1 to vertex 2 or -1
	 * if the edge does not exist.
	 */
	public int getEdge(int vertexIndex1, int vertexIndex2) {
		int edgeIndex = IEdgeSet.UNCONNECTED;
		// The lookup is directional: getEdge(5, 3) does not find an edge that was added as 3-5.
		String edgeKey = vertexIndex1 + _keyDelimiter + vertexIndex2;
		if(_edges.containsKey(edgeKey)) {
			edgeIndex = ((Integer)_edges.get(edgeKey)).intValue();
		}
		return edgeIndex;
	}
	
	/**
	 * Retrieves the number of edges this vertex is connected to.
	 * 
	 * @param vertexIndex Index of the vertex.
	 * @return Number of connected edges.
	 */
	public int countEdges( int vertexIndex ) {
		return countEdges(vertexIndex, false);
	}
	
	/**
	 * Retrieves the number of edges this vertex is connected to.
	 * 
	 * @param index Index of the vertex.
	 * @param self Indicates if the cell refers to itself as a connected point.
	 * @return Number of connected edges.
	 */
	public int countEdges( int index, boolean self ) {
		Vector neighbors;
		int numberOfConnectedPoints = 0;
		// With self set, the vertex must already have a neighbor entry or the lookup returns null.
		// A self loop counts as one connection.
		if(self) {
			neighbors = (Vector)_connectedPoints.get(new Integer(index));
			numberOfConnectedPoints = neighbors.size();
		}
		else {
			// Without self, a vertex with no entry counts 0, and its own index is left out.
			neighbors = (Vector)_connectedPoints.get(new Integer(index));
			if(neighbors != null) {
				if(neighbors.contains(new Integer(index))) {
					// Don't count itself.
					numberOfConnectedPoints = neighbors.size()-1;
				}
				else {
					numberOfConnectedPoints = neighbors.size();
				}
			}
		}
		return numberOfConnectedPoints;
	}

	/**
	 * Retrieves the indices of vertices in the face set that this vertex is connected to. <p/>
	 *
	 * For example:  If vertex 2 is connected by an edge to vertices 1 and 3, this method
	 * would return {1,3} for vertex index 2.
	 *
	 * @param vertexIndex Index of the vertex
	 * @return Array of indices of the connected vertices.
	 * @throws IllegalArgumentException if the vertex index is invalid.
	 */
	public int[] getConnectedPoints(int vertexIndex) throws IllegalArgumentException {
		return getConnectedPoints(vertexIndex, false);
	}

	/**
	 * Retrieves the indices of vertices in the face set that this vertex is connected to. <p/>
	 *
	 * For example:  If vertex 2 is connected by an edge to vertices 1 and 3, this method
	 * would return {1,3} for vertex index 2.
	 *
	 * @param index Index of the vertex
	 * @param self Include the self connected point.
	 * @return Array of indices of the connected vertices, if self / neighboring vertex.
	 * @throws IllegalArgumentException if the vertex index is invalid.
	 */
	public int[] getConnectedPoints(int index, boolean self) throws IllegalArgumentException {
		Vector points;
		int[] connections = null;
		// With self set, the vertex must have a neighbor entry. The result includes the vertex
		// itself if it has a self loop.
		if(self) {
			points = (Vector)_connectedPoints.get(new Integer(index));
			connections = new int[points.size()];
			for(int i = 0; i < points.size(); i++) {
				connections[i] = ((Integer)points.elementAt(i)).intValue();
			}
		}
		else {
			int neighbor;
			// A vertex that never had an edge returns null here. A vertex whose edges were all
			// removed keeps an empty list and returns an empty array.
			points = (Vector) _connectedPoints.get(new Integer(index)); 
			if( points != null) {
				if(points.contains(new Integer(index))) {
					// The vertex appears at most once in its own list, so one slot fewer holds the
					// rest.
					connections = new int[points.size()-1];

					// skip the vertex itself and pack the remaining neighbors
					int count = 0;
					for(int i = 0; i < points.size(); i++) {
						neighbor = ((Integer)points.elementAt(i)).intValue();
						if(neighbor != index) {
							connections[count++] = neighbor;
						}
					}
				}
				else {
					connections = new int[points.size()];
					for(int i = 0; i < points.size(); i++) {
						connections[i] = ((Integer)points.elementAt(i)).intValue();
					}
				}
			}
		}
		return connections;
	}

	/**
	 * Determines if the two vertices are connected by an edge.
	 *
	 * @param index1 Index of vertex 1
	 * @param index2 Index of vertex 2
	 * @param directional True if the order of indices matters.
	 * @return True, if the two vertices are connected by as edges.
	 * @throws IllegalArgumentException if the two vertices are the same index and that they are
	 * invalid.
	 */
	public boolean areConnected(int index1, int index2, boolean directional) {
		
		this._validateTwoPointIndices(index1, index2);
		boolean connected = false;
		// Directional mode tests only index1-index2; otherwise either direction counts.
		if( directional ) {
			String direction1 = index1 + _keyDelimiter + index2; 
			if( _edges.containsKey (direction1) ) {
				connected = true;
			}
		} else {
			String direction1 = index1 + _keyDelimiter + index2; 
			String direction2 = index2 + _keyDelimiter + index1; 
			if( _edges.containsKey (direction1) || _edges.containsKey (direction2) ) {
				connected = true;
			}
		}
		
		return connected;
	}
	
	/**
	 * Disconnects the first vertex from the second successor vertex.
	 *
	 * @param vertexIndex1 First vertex in the pair.
	 * @param vertexIndex2 Second vertex in the pair.
	 * @throws IllegalArgumentException if the indicies for the vertices are invalid.
	 */
	public void disconnect(int vertexIndex1, int vertexIndex2) {
		
		// Only the directed edge vertex1-vertex2 is removed; its reverse, if any, stays.
		String edgeKey = vertexIndex1 + _keyDelimiter + vertexIndex2;
		if( !_edges.containsKey( edgeKey )) {
			throw new IllegalArgumentException("Invalid Vertex at either " + vertexIndex1 + " or " + vertexIndex2 );
		}
		
		// remove the edge vertex1 -> vertex2
		_edgeNumbers.remove((Integer) _edges.get( edgeKey ));
		// The edge number was read from _edges on the line above, so this removal has to come
		// after it.
		_edges.remove(edgeKey);
		
		// set the connectedPoints mapping
		edgeKey = vertexIndex2 + _keyDelimiter + vertexIndex1;
		// As in removeEdge, the shared neighbor link is dropped only when no reverse edge remains.
		if( !_edges.containsKey( edgeKey )) {
			
			// Update the connectedPoints member of the prefaceIndex key
			Vector neighbor = (Vector) _connectedPoints.get(new Integer(vertexIndex1));
			neighbor.remove(new Integer(vertexIndex2));
			_connectedPoints.put(new Integer(vertexIndex1), neighbor);

			// Update the connectedPoints member of the successorIndex key
			neighbor = (Vector) _connectedPoints.get(new Integer(vertexIndex2));
			neighbor.remove(new Integer(vertexIndex1));
			_connectedPoints.put(new Integer(vertexIndex2), neighbor);
		}
	}
	
	

	/**
	 * Retrieves a string representation of all the edges in this edge set.
	 * 
	 * @return String representation of the edge set.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		Set edgeKeySet = this._edges.keySet();
		Iterator edgeKeyIterator = edgeKeySet.iterator();
		String edge = null;
		while(edgeKeyIterator.hasNext()) {
			edge = (String) edgeKeyIterator.next();
			// Entries follow HashMap order, not edge index. Each entry shows the edge number and
			// its from-to key.
			buffer.append(" # " + _edges.get(edge) +  " " + _edgeNumbers.get(_edges.get(edge)));
		}
		return buffer.toString();
	}
	
	private String _createKey(int preface, int suffix) {
		// removeEdge and getEdgeVertices split keys at the first delimiter, and getEdge,
		// areConnected and disconnect build keys inline. All of them must stay in step with this
		// format.
		return preface + _keyDelimiter + suffix;
	}
}

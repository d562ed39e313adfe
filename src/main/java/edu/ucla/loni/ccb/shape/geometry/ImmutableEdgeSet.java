package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.ShapeComponent;

/**
 * Base class for EdgeSets whose edges may not be added, removed or disconnected.
 */
public abstract class ImmutableEdgeSet extends ShapeComponent implements IEdgeSet {

	/**
	 * This interger represents the index of the edge that would be created next, if someone were to add an edge
	 */
	protected int _nextEdgeNumber = 0;
	
	/**
	 * The set of the vertices in this complex
	 */
	protected IPointSet _vertices;
	
	public IPointSet getPoints() {
		return _vertices;
	}

	/**
	 * (non-Javadoc)
    * @see edu.ucla.loni.ccb.shape.geometry.IEdgeSet#getEdges(int)
    */
	public int[] getEdges(int pointIndex) {
		// A point with no neighbours gets a new zero-length array, not null.
		int[] connectedPoints = getConnectedPoints(pointIndex);

		if (connectedPoints.length == 0) {
			return new int[0];
		}

		int[] connectedEdges = new int[connectedPoints.length];
		for (int i = 0; i < connectedPoints.length; i++) {
			int edgeIndex = this.getEdge(pointIndex, connectedPoints[i]);
			// An edge may be stored in either direction, so the reversed pair is tried before
			// giving up.
			if (edgeIndex == IEdgeSet.UNCONNECTED) {
				edgeIndex = this.getEdge(connectedPoints[i], pointIndex);
			}
			if (edgeIndex == IEdgeSet.UNCONNECTED) {
				throw new IllegalArgumentException("No edges connect to point " + pointIndex);
			}
			connectedEdges[i] = edgeIndex;
		}
		return connectedEdges;
	}

   /**
    * (non-Javadoc)
    * @see edu.ucla.loni.ccb.shape.geometry.IEdgeSet#areConnected(int, int)
    */
	public boolean areConnected(int index1, int index2) {
		return areConnected(index1, index2, false);
	}

   /**
    * (non-Javadoc)
    * @see edu.ucla.loni.ccb.shape.geometry.IEdgeSet#connect(int, int)
    */
	public void connect(int index1, int index2) {
		addEdge(index1, index2);
	}

	/**
	 * (non-Javadoc)
    * @see edu.ucla.loni.ccb.shape.geometry.IEdgeSet#addEdge(int, int)
    */
	public int addEdge(int start, int end) throws UnsupportedOperationException {
      
		// Only an edge that already exists as (start, end) is accepted, and its index is returned.
		// So connect() on such a pair changes nothing, while any other pair throws
		// UnsupportedOperationException.
		int edgeNumber = getEdge(start, end);
         
		if (edgeNumber == IEdgeSet.UNCONNECTED) {
			throw new UnsupportedOperationException("Edges may not be added to this EdgeSet." );
		}    
         
		return edgeNumber;
	}

	/**
	 * (non-Javadoc)
    * @see edu.ucla.loni.ccb.shape.geometry.IEdgeSet#removeEdge(int)
    */
	public void removeEdge(int edgeIndex) throws UnsupportedOperationException {
		// Always throws, whatever the index. disconnect below does the same, so the edges of this
		// set never change through these methods.
		throw new UnsupportedOperationException("Edges may not be removed");
	}

	/**
	 * (non-Javadoc)
    * @see edu.ucla.loni.ccb.shape.geometry.IEdgeSet#disconnect(int, int)
    */
	public void disconnect(int index1, int index2) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Rectangular Grid Edges may not be disconnected");
	}

   /**
    * (non-Javadoc)
    * @see edu.ucla.loni.ccb.shape.geometry.IEdgeSet#validPointIndex(int)
    */
	public boolean validPointIndex(int index){
		
		// Valid indices run from 0 to size-1, so an empty point set rejects every index.
		if (index >= 0 && index < _vertices.size()){
			return true;
		}
		
		return false;
	}
	
   /**
    * (non-Javadoc)
    * @see edu.ucla.loni.ccb.shape.geometry.IEdgeSet#info()
    */
	public String info(){
		StringBuffer buf = new StringBuffer("Class: " + this.getClass().getName());
		buf.append(" Size " + size());
		return buf.toString();
	}

	/**
	 * Validate two point indices before accessing edges by them.
	 * 
	 * @param index1 the first point index to validate.
	 * @param index2 the second point index to validate.
	 * @throws IllegalArgumentException if either point index is invalid.
	 */
	protected void _validateTwoPointIndices(int index1, int index2) {
		if (index1 >= 0 && index1 >= _vertices.size()) {
			// just get rid of the dead code warning...				
		}
		if (!validPointIndex(index1)) {
			throw new IllegalArgumentException("EdgeSet: Invalid vertex index #1: " + index1);
		}
		if (!validPointIndex(index2)) {
			throw new IllegalArgumentException("EdgeSet: Invalid vertex index #2: " + index2);
		}
	}
	
	/**
	 * Faster only to ensure that index1 and index2 will be >= 0 and < _vertices.size()
	 * @param index1
	 * @param index2
	 */
	protected void _validateTwoPointIndicesFaster(int index1, int index2) {
		int numPoints = _vertices.size();
		// One range test covers both indices, and the message does not say which one failed.
		if (index1 < 0 || index1 >= numPoints || index2 < 0 || index2 >= numPoints) {
			throw new IllegalArgumentException("Either or both of these vertices are invalid: " + index1 + "," + index2);
		}
	}
}

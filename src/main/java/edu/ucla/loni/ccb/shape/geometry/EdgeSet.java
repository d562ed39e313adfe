package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.ShapeComponent;

/**
 * Basic functionality for an EdgeSet.
 */
public abstract class EdgeSet extends ShapeComponent implements IEdgeSet{

	/**
	 * This iteger represents the index of the edge that would be created next, if someone were to add an edge
	 */
	protected int _nextEdgeNumber = 0;
	
	/**
	 * The set of the vertices in this complex
	 */
	protected IPointSet _vertices;
	
   /**
    * (non-Javadoc)
    * @see edu.ucla.loni.ccb.shape.geometry.IEdgeSet#getPoints()
    */
	public IPointSet getPoints() {
		return _vertices;
	}

   /**
    * (non-Javadoc)
    * @see edu.ucla.loni.ccb.shape.geometry.IEdgeSet#setPoints(edu.ucla.loni.ccb.shape.geometry.IPointSet)
    */
	public void setPoints(IPointSet vertices) {
		// The one-argument form always asks for validation of the new points against the current
		// edges.
		setPoints(vertices, true);
	}
	
   /**
    * (non-Javadoc)
    * @see edu.ucla.loni.ccb.shape.geometry.IEdgeSet#countUndirectedEdges()
    */
	public int countUndirectedEdges() {
		IPointSet points = getPoints();
		int numEdges = 0;
		
		// Each unordered pair is tested once, since otherPoint starts above currentPoint, so an
		// edge and its reverse count as one and self-loops are never counted. This costs n*(n-1)/2
		// tests, e.g. 4950 for 100 points.
		for (int currentPoint = 0; currentPoint < points.size(); currentPoint++) {
			for (int otherPoint = currentPoint+1; otherPoint < points.size(); otherPoint++) {
				if (areConnected(currentPoint, otherPoint)) {
					numEdges++;
				}
			}
		}
		return numEdges;
	}
	
   /**
    * Returns the number of undirected edges in this EdgeSet.
    * 
    * @return The total number of undirected edges
    */
	public int countEdges() {
		// Same value as countUndirectedEdges.
		return countUndirectedEdges();
	}

	/**
    * (non-Javadoc)
    * @see edu.ucla.loni.ccb.shape.geometry.IEdgeSet#getEdges(int)
    */
	public int[] getEdges(int pointIndex) {
		int[] connectedPoints = getConnectedPoints(pointIndex);

		// A point with no neighbours gets a new zero-length array, not null.
		if (connectedPoints.length == 0) {
			return new int[0];
		}

		int[] connectedEdges = new int[connectedPoints.length];
		for (int i = 0; i < connectedPoints.length; i++) {
			// An edge may be stored in either direction, so the reversed pair is tried before
			// giving up.
			int edgeIndex = this.getEdge(pointIndex, connectedPoints[i]);
			if (edgeIndex == IEdgeSet.UNCONNECTED) {
				edgeIndex = this.getEdge(connectedPoints[i], pointIndex);
			}
			// A point listed as connected but with no edge in either direction ends the whole call
			// with an exception.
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
    * @see edu.ucla.loni.ccb.shape.geometry.IEdgeSet#validPointIndex(int)
    */
	public boolean validPointIndex(int index){
		boolean valid = true;

		// Valid indices run from 0 to size-1, so an empty point set rejects every index.
		if (index < 0 || index >= _vertices.size()){
			valid = false;
		}

		return valid;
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

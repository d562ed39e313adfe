package edu.ucla.loni.ccb.shape.geometry;

/**
 * A vertex index pair that represents an edge in an EdgeSet. Used by the
 * EdgeSetIterator to produce edges for client code.
 */
public class Edge implements IHalfEdge{
	
	/** Indices for the two end points of the half edge */
	private int[] _vertices = new int[2];

	/**
	 * Constructor sets the vertices
	 * 
	 * @param start The index of the starting vertex
	 * @param end The index of the ending vertex
	 */
	public Edge(int start, int end){
		// Indices are stored as given, with no range check, so an edge may name vertices outside
		// any point set and start may equal end.
		_vertices[0] = start;
		_vertices[1] = end;
	}
	
	/**
	 * Returns the index of the first vertex
	 * 
	 * @return The number of that point in the shape
	 */
	public int getStart() {
		return _vertices[0];
	}
	
	/**
	 * Sets the index of the first vertex for this half edge
	 * 
	 * @param start The new index of the first vertex
	 */
	public void setStart(int start){
		_vertices[0] = start;
	}
	
	/**
	 * Returns the index of the second vertex
	 * 
	 * @return The number of that point in the shape
	 */
	public int getEnd(){
		return _vertices[1];
	}
	
	/**
	 * Sets the index of the end vertex for this half edge
	 * 
	 * @param end The new index of the end vertex
	 */
	public void setEnd(int end){
		_vertices[1] = end;
	}
	
   /**
    * (non-Javadoc)
    * @see java.lang.Object#toString()
    */
	public String toString(){
		// Prints as "(start,end)", e.g. "(3,7)" for an edge from vertex 3 to vertex 7.
		return "(" + _vertices[0] + "," + _vertices[1] + ")";
	}
	
}

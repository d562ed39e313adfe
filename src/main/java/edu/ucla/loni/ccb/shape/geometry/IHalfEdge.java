package edu.ucla.loni.ccb.shape.geometry;

/**
 * An edge given by the indices of its start and end vertices.
 */
public interface IHalfEdge
{
	/**
	 * Getter to return the start vertex number for this edge
	 * @return The index of the starting vertex
	 */
	public int getStart();
	
	/**
	 * Sets the start vertex for this half edge
	 * @param start The new index of the first vertex
	 */
	public void setStart(int start);
	
	/**
	 * Returns the end vertices of this half edge
	 * @return The index of the ending vertex
	 */
	public int getEnd();

	/**
	 * Sets the index of the end vertex for this half edge
	 * @param end The new index of the end vertex
	 */
	public void setEnd(int end);
	
	/**
	 * Returns a representation of both end points of this half edge
	 * @return The string representation of the vertices of this edge
	 */
	public String toString();
}

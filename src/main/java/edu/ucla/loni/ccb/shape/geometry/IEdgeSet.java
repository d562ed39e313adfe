package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.IShapeComponent;

/**
 * An EdgeSet represents an Edge list in which the nodes (vertices) are
 * represented by their index location the vertex List and the Edges themselves
 * are indexed integers, starting at zero.
 */
public interface IEdgeSet extends IShapeComponent {

	/**
	 * A value used to indicate that two vertex indices are not connected to one
	 * another
	 */
	public static final int UNCONNECTED = -1;

	/**
	 * Accessor for this EdgeSet's IPointSet
	 * 
	 * @return the vertices
	 */
	public IPointSet getPoints();

	/**
	 * Setter for this EdgeSet's IPointSet
	 * 
	 * @param vertices the vertices to set.
	 */
	public void setPoints(IPointSet vertices);

	/**
	 * Setter for this EdgeSet's IPointSet. If <code>validate</code> is true, it will validate between the point chosen and current Edges
	 * 
	 * @param vertices The vertices to set.
	 * @param validate Whether to validate between the point chosen and current Edge
	 */
	public void setPoints(IPointSet vertices, boolean validate);

	/**
	 * Returns the number of undirected Edges between vertices in this EdgeSet
	 * 
	 * @return The total number of undirected Edges in the EdgeSet
	 */
	public int countUndirectedEdges();

	/**
	 * Returns the number of undirected Edges in this EdgeSet
	 * 
	 * @param pointIndex An index into the list of vertices in this EdgeSet 
	 * @return The number of undirected Edges connected to vertex <code>pointIndex</code>
	 */
	public int countEdges(int pointIndex);

	/**
	 * Returns the indices of the two vertices that end an Edge
	 * 
	 * @param edgeIndex The number of the Edge being queried
	 * @return The two-member array of vertex indices
	 */
	public int[] getEdgeVertices(int edgeIndex);

	/**
	 * Creates a new edge in the EdgeSet between two vertices.
	 * 
	 * @param start The index of the first node (vertex)
	 * @param end The index of the second node (vertex)
	 * @return The number of the Edge in this list
	 */
	public int addEdge(int start, int end);

	/**
	 * Remove the specified Edge from the list.
	 * 
	 * @param edgeIndex Removed Edge index
	 */
	public void removeEdge(int edgeIndex);

	/**
	 * Returns the indices of the vertices connected to a vertex
	 * 
	 * @param pointIndex the index of the vertice whose connected vertices are
	 *        requested
	 * @return A set of indices for vertices connected to
	 *         <code>pointIndex</code>
	 */
	public int[] getConnectedPoints(int pointIndex);

	/**
	 * Determine the Edge connecting point <code>index1</code> to point
	 * <code>index2</code>.
	 * 
	 * @param index1 Start index of the requested Edge
	 * @param index2 End index of the requested Edge
	 * @return The index of the Edge, or UNCONNECTED if there is none
	 */
	public int getEdge(int index1, int index2);

	/**
	 * Returns a new list of the edge indices identifying edges attached to the
	 * <code>pointIndex</code>-th vertex
	 * 
	 * @param pointIndex An index for a point in this Complex
	 * @return A list of the indices of the edges attached to the <code>pointIndex</code>-th point in this Complex
	 * @throws IllegalArgumentException If no edge connects a connected point to <code>pointIndex</code>
	 */
	public int[] getEdges(int pointIndex);

	/**
	 * As addEdge, but ignore the result.
	 * 
	 * @param index1 Start index of the requested Edge
	 * @param index2 End index of the requested Edge
	 */
	public void connect(int index1, int index2);

	/**
	 * Removes the connection between two vertices.
	 * 
	 * @param index1 Start index of the Edge
	 * @param index2 End index of the Edge
	 * @see #removeEdge(int)
	 */
	public void disconnect(int index1, int index2);

	/**
	 * Test if two vertex indexes are connected by Edges
	 * 
	 * @param index1 Start index of the requested Edge
	 * @param index2 End index of the requested Edge
	 * @return Whether the first vertex is connected to the second
	 */
	public boolean areConnected(int index1, int index2);

	/**
	 * As areConnected(index1, index2), with an option to only accept a
	 * directed Edge.
	 * 
	 * @param index1 Start index of the requested Edge
	 * @param index2 End index of the requested Edge
	 * @param directed If true, only accept an Edge with its start index equal
	 *        to <code>index1</code> and end index equal to <code>index2</code>
	 * @return Whether the two vertex are connected or not
	 */
	public boolean areConnected(int index1, int index2, boolean directed);

	/**
	 * Tests if the specified vertex index is inside the acceptable range for 
	 * this EdgeSet.
	 * 
	 * @param index The value to test
	 * @return Whether the index is valid
	 */
	public boolean validPointIndex(int index);

	/**
	 * Returns a information summary for this object
	 * 
	 * @return A String summary of information about this EdgeSet
	 */
	public String info();
}

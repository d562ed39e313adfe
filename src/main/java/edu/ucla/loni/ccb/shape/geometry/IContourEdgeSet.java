package edu.ucla.loni.ccb.shape.geometry;

/**
 * An edge set split into contours. Each contour's edges form an inclusive index range from its
 * start to its end, e.g. start 5 and end 9 cover five edges.
 */
public interface IContourEdgeSet extends IEdgeSet {

	/**
	 * Returns the number of contours in this edgeset.
	 * 
	 * @return The current number of contours in the edgeset.
	 */
	public int numContours();

	/**
	 * Returns the start index of edges in <code>contour</code>th contour,
	 * inclusive, assuming the listing of edges in the contour starts at 0.
	 * 
	 * @param contour index of the contour to get an attribute from
	 * @return the starting edge index
	 */
	public int getStartOfContour(int contour);

	/**
	 * Returns the end index of edges in <code>contour</code>th contour,
	 * inclusive, assuming the listing of edges in the contour starts at 0.
	 * 
	 * @param contour index of the contour to get an attribute from
	 * @return the ending edge index
	 */
	public int getEndOfContour(int contour);

	/**
	 * Gets the indices of all vertices in the specified contour.
	 * 
	 * @param contour
	 *            Index of the contour within this contour edgeset
	 * @return The indices of all vertices in the contour
	 */
	public int[] getContourVertexIndices(int contour);

	/**
	 * Returns the index of the contour with a vertex whose index equals <code>vertexIndex</code>
	 * 
	 * @param vertexIndex
	 * @return The index of the contour
	 */
	public int contourContaining( int vertexIndex );
}

package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.IShapeComponent;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;

/**
 * The interface describes an ordered sequence of edges that describes an
 * arbitrary surface. This face sequence's edges must be in counter-clockwise
 * order.
 */
public interface IFaceSet extends IShapeComponent{
	
	/**
	 * Returns the number or faces around the <code>vertexIndex</code>th vertex
	 * 
	 * @param vertexIndex The index of the point in the IPointSet
	 * @return The number of faces around the point
	 */
	public int countFaces(int vertexIndex);

	/**
	 * Adds a new Face to this FaceSet.
	 * 
	 * @param edges Array of edge indices representing the counter-clockwise
	 *        perimeter
	 */
	public void addFace(int[] edges);

	/**
	 * Returns the indices found at the <code>facePosition</code>th position in each
	 * face.
	 * 
	 * @param facePosition The index positions
	 * @return The indices at <code>facePosition</code> distance
	 *         from the start of each face
	 */
	public int[] getFaceIndices(int facePosition);

	/**
	 * Returns the indices of the faces that contain the edge with the specified
	 * index
	 * 
	 * @param edgeIndex the index of the edge shared among the faces
	 * @return the indices of the faces that share the edge
	 */
	public int[] getFaceIndicesWithEdge(int edgeIndex);

	/**
	 * Returns the indices of the edges along the perimeter of the specified
	 * face, oriented counter-clockwise.
	 * 
	 * @param faceIndex the index of the face to retrieve.
	 * @return the indices of the edges that make up the face.
	 */
	public int[] getEdgeIndices(int faceIndex);

	/**
	 * Returns the indices of the vertices along the perimeter of the specified
	 * face, oriented counter-clockwise.
	 * 
	 * @param faceIndex the index of the face to retrieve.
	 * @return the indices of the verticies that make up the face.
	 */
	public int[] getVertexIndices(int faceIndex);

	/**
	 * Returns the associated edge list
	 * 
	 * @return the associated edge list
	 */
	public IEdgeSet getEdges();

	/**
	 * Sets the associated edge list
	 * 
	 * @param edges The edge list to set.
	 */
	public void setEdges(IEdgeSet edges);
	
	/**
	 * Getter to return the attribute set for this Faceset
	 * @return the attribute set
	 */
	public AttributeSet getAttributeSet();
	
	/**
	 * Setter for attribute set for this Faceset
	 * @param as the attribute set to set
	 */
	public void setAttributeSet(AttributeSet as);
	

	/**
	 * Get a textual description of the Facelist object.
	 * 
	 * @return a textual description of the Facelist object.
	 */
	public String info();
}

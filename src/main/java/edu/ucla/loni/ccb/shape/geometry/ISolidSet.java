package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.IShapeComponent;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;

/**
 * Represents a three dimensional mesh by storing a list of solids that
 * comprise the mesh object.  Asscociated with this is a parent FaceSet
 * that contains the equivalent faces.  
 *
 */
public interface ISolidSet extends IShapeComponent {
	/**
	 * Returns the current number of solids in the object.
	 * @return The number of solids in the object.
	 */
	public int countSolids();

	/**
	 * Returns the number of solids that include the vertex.
	 * @param vertexIndex the index of the vertex
	 * @return the number of solids containing the vertex
	 */	
	public int countSolids(int vertexIndex);

	/**
	 * Add a solid to the object. The order of faces should form
	 * a cell with its counter-clockwise orientation facing outward.
	 * @param faces the face indices that an surface the solid.
	 */
	public void addSolid(int[] faces);
	
	/**
	 * Gets the outer faces of the solid at a given index.
	 * @param solidIndex the index of the solid to retrieve
	 * @return the indices of faces that form the surface of the solid.
	 */
	public int[] getFaceIndices(int solidIndex);

	/**
	 * Gets the vertices of a solid in no particular order.
	 * @param solidIndex the index of the solid to retrieve
	 * @return the indices of the vertices that compose the solid.
	 */
	public int[] getVertexIndices(int solidIndex);

	/**
	 * Returns the parent face set for this solid set.
	 * @return the parent face set for this solid set
	 */
	public IFaceSet getFaces();

	/**
	 * Sets the parent face list.
	 * @param faces the parent face list.
	 */
	public void setFaces(IFaceSet faces);

	/**
	 * Getter to return the attribute set for this SolidSet
	 * @return The attribute set
	 */
	public AttributeSet getAttributeSet();
	
	/**
	 * Setter for attribute set for this SolidSet
	 * @param as the attribute set to set
	 */
	public void setAttributeSet(AttributeSet as);
	
}

package edu.ucla.loni.ccb.shape;

import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.geometry.Geometry;
import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;

/**
 * A shape: vertices, edges between them and faces over them (each may be absent), an id,
 * shape-level attributes, child shapes and a grid geometry.
 */
public interface Shape {

	/**
	 * @return the vertices, or null
	 */
	public IPointSet getVertices();

	/**
	 * Replaces the vertices; the edge and face sets are left as they are.
	 *
	 * @param vertices the new vertices
	 */
	public void setVertices(IPointSet vertices);

	/**
	 * @return the edges, or null
	 */
	public IEdgeSet getEdges();

	/**
	 * @param edges the new edges
	 */
	public void setEdges(IEdgeSet edges);

	/**
	 * @return the faces, or null
	 */
	public IFaceSet getFaces();

	/**
	 * @param faces the new faces
	 */
	public void setFaces(IFaceSet faces);

	/**
	 * @return the id of the shape
	 */
	public String getId();

	/**
	 * @param id the new id
	 */
	public void setId(String id);

	/**
	 * @return the shape-level attributes
	 */
	public AttributeSet getAttributeSet();

	/**
	 * @return the child shapes; null or empty for a leaf
	 */
	public Shape[] getChildren();

	/**
	 * @return the grid geometry of the vertices
	 */
	public Geometry getGeometry();
}

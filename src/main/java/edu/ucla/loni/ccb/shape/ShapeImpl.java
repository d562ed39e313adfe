/*
 * Implements Shape as a mutable holder of parts with no consistency checks. Vertices, edges and
 * faces can be swapped independently, children are appended in order, and only getEdges and
 * getGeometry compute anything. Unlike ShapeComponent, the shape-level attribute set is never
 * given an owner.
 */
package edu.ucla.loni.ccb.shape;

import java.util.ArrayList;

import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.geometry.Geometry;
import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;

/**
 * Plain holder of a shape's parts: every setter only stores its argument.
 */
public class ShapeImpl implements Shape {

	protected IPointSet _vertices;

	protected IEdgeSet _edges;

	protected IFaceSet _faces;

	protected String _id;

	/**
	 * Shape-level attributes; an empty set at first.
	 */
	protected AttributeSet _attributes = new AttributeSet();

	protected ArrayList<Shape> _children = new ArrayList<Shape>();

	/**
	 * Creates an empty shape: no vertices, edges, faces, id or children, no attributes.
	 */
	public ShapeImpl() {
	}

	public IPointSet getVertices() {
		return _vertices;
	}

	/**
	 * Stores the vertices; the edges and faces are kept as they are (nothing is reset).
	 */
	public void setVertices(IPointSet vertices) {
		_vertices = vertices;
	}

	/**
	 * @return the edges set with setEdges or, when none was set, the edges of the faces (null when
	 *         there are no faces either)
	 */
	public IEdgeSet getEdges() {
		// Edges set explicitly take precedence; otherwise the faces' edges are fetched on each
		// call, so a later setFaces changes what is returned.
		if (_edges == null && _faces != null) {
			return _faces.getEdges();
		}
		return _edges;
	}

	public void setEdges(IEdgeSet edges) {
		_edges = edges;
	}

	public IFaceSet getFaces() {
		return _faces;
	}

	public void setFaces(IFaceSet faces) {
		_faces = faces;
	}

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		_id = id;
	}

	public AttributeSet getAttributeSet() {
		return _attributes;
	}

	/**
	 * @return the child shapes in the order added; empty for a leaf
	 */
	public Shape[] getChildren() {
		// A new array is made on each call, so callers cannot change the child list through it.
		return _children.toArray(new Shape[0]);
	}

	/**
	 * @param child a shape to append to the children
	 */
	public void addChild(Shape child) {
		_children.add(child);
	}

	/**
	 * @return a geometry of no grid dimensions over the vertices
	 */
	public Geometry getGeometry() {
		// A new Geometry is built on each call from the current vertices, which may be null.
		return new Geometry(getVertices());
	}
}

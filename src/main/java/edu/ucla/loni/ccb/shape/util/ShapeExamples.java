/*
 * Builds a Shape holding one open polyline, with the given coordinates as its vertices and no
 * faces.
 */
package edu.ucla.loni.ccb.shape.util;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.geometry.PolylineEdgeSet;

/**
 * Builds simple shapes.
 */
public class ShapeExamples {

	/**
	 * Builds one open polyline through the points, in order; it has no faces.
	 *
	 * @param coords the points, [dimension][point]
	 * @return a shape whose vertices are the points and whose edges join point i to point i+1
	 */
	public static Shape polyline(float[][] coords) {
		IrregularPointSet vertices = new IrregularPointSet(coords);
		int n = vertices.size();
		// The one-element start and end arrays describe a single run from the first vertex, index
		// 0, to the last vertex, n - 1.
		PolylineEdgeSet edges = new PolylineEdgeSet(vertices, new int[] { 0 }, new int[] { n - 1 });
		Shape shape = new ShapeImpl();
		shape.setVertices(vertices);
		shape.setEdges(edges);
		return shape;
	}
}

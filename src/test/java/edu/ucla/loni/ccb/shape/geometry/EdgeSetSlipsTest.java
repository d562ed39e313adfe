/*
 * Fixes edge-set edge cases in place. A 3 by 3 grid edge set does not join the end of one row to
 * the start of the next, its edge ids run from 0 to size()-1, and an edge id or vertex index out
 * of range throws IllegalArgumentException. A polyline edge set gives no edges to a single-vertex
 * polyline. An edge id that getEdge returns for a backward pair is accepted by getEdgeVertices.
 */
package edu.ucla.loni.ccb.shape.geometry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class EdgeSetSlipsTest {

	/**
	 * A 3x3 grid has 12 undirected edges: the end of a row is not joined to the start of the next,
	 * edge ids stop at size()-1 and getEdge checks vertex indices against the points.
	 */
	@Test
	public void gridRowsAreNotJoined() throws Exception {
		// The coordinates are all zero because only the count of 9 points matters. The vertices
		// run row by row (0 1 2 / 3 4 5 / 6 7 8), giving 3 rows * 2 + 3 columns * 2 = 12 edges.
		Rectangular2DGridEdgeSet grid = new Rectangular2DGridEdgeSet(new IrregularPointSet(new float[3][9]),
				new int[] { 3, 3 });
		assertEquals(12, grid.countUndirectedEdges());
		// 2 and 3 end and start neighbouring rows, and so do 5 and 6; neither pair is an edge.
		assertFalse(grid.areConnected(2, 3));
		assertFalse(grid.areConnected(6, 5));
		assertEquals(-1, grid.getEdge(5, 6));
		// 5 and 8 are vertical neighbours, and their edge has id 13.
		assertEquals(13, grid.getEdge(5, 8));
		assertArrayEquals(new int[] { 5, 8 }, grid.getEdgeVertices(13));
		// The highest id, size()-1, is an edge from 7 to 4, running backward.
		assertArrayEquals(new int[] { 7, 4 }, grid.getEdgeVertices(grid.size() - 1));
		try {
			grid.getEdgeVertices(grid.size());
			fail("edge id size() accepted");
		} catch (IllegalArgumentException expected) {
		}
		try {
			grid.getEdge(0, 10);
			fail("vertex 10 of 9 accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	/**
	 * A one-vertex polyline is joined to nothing, and a vertex index past the points is rejected
	 * as such.
	 */
	@Test
	public void polylineEnds() {
		// The asserts read the arrays as start and end vertices: one polyline from 0 to 0 and one
		// from 1 to 3.
		PolylineEdgeSet lines = new PolylineEdgeSet(new IrregularPointSet(new float[3][4]), new int[] { 0, 1 },
				new int[] { 0, 3 });
		assertFalse(lines.areConnected(0, 1));
		assertFalse(lines.areConnected(1, 0));
		assertEquals(-1, lines.getEdge(0, 1));
		assertEquals(0, lines.countEdges(0));
		assertTrue(lines.areConnected(2, 1));
		assertEquals(2, lines.countEdges(2));
		try {
			// There are only 4 points, 0 to 3, so vertex 4 is rejected.
			lines.countEdges(4);
			fail("vertex 4 of 4 accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	/** A backward edge number that getEdge gives is accepted by getEdgeVertices. */
	@Test
	public void polylineBackwardEdgeHasVertices() throws Exception {
		// One polyline from 0 to 3. getEdge(2, 1) gives backward id 4, and getEdgeVertices must
		// map 4 back to {2, 1}.
		PolylineEdgeSet lines = new PolylineEdgeSet(new IrregularPointSet(new float[3][4]), new int[] { 0 },
				new int[] { 3 });
		assertEquals(4, lines.getEdge(2, 1));
		assertArrayEquals(new int[] { 2, 1 }, lines.getEdgeVertices(4));
	}
}

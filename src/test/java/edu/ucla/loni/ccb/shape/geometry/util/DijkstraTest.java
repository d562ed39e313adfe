/*
 * Runs Dijkstra over mesh edges built from a CGALFaceSet on small flat meshes. On a four-triangle
 * strip it checks distances from a source, the vertex path to a target, and the shape built along
 * that path. It also checks reuse with a second source. On two disconnected triangles it checks an
 * unreachable target and a path from a vertex to itself, under a timeout. Each shape gets its
 * vertices, edges and faces set before the Dijkstra object is made.
 */
package edu.ucla.loni.ccb.shape.geometry.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;

public class DijkstraTest {

	/**
	 * On a strip of four triangles, 0(0,0) 1(1,0) 2(2,0) / 3(0,1) 4(1,1) 5(2,1), the
	 * distances from 0 follow the mesh edges, and the path to 5 runs 0, 4, 5.
	 */
	@Test
	public void shortestPathsOnMesh() {
		IrregularPointSet points = new IrregularPointSet(new float[][] { { 0, 1, 2, 0, 1, 2 },
				{ 0, 0, 0, 1, 1, 1 }, { 0, 0, 0, 0, 0, 0 } });
		// The edges include the diagonals 0-4 and 2-4. That makes 0→4 cost sqrt2, and 0→1→2 cost 2
		// rather than 2 * sqrt2 through vertex 4.
		CGALFaceSet faces = new CGALFaceSet(points,
				new int[][] { { 0, 1, 4 }, { 0, 4, 3 }, { 1, 2, 4 }, { 2, 5, 4 } });
		Shape shape = new ShapeImpl();
		shape.setVertices(points);
		shape.setEdges(faces.getEdges());
		shape.setFaces(faces);

		Dijkstra dijkstra = new Dijkstra(shape);
		dijkstra.shortestDist(0);
		float r2 = (float) Math.sqrt(2);
		// Vertex 5 costs 1 + sqrt2 ≈ 2.41 via 4, which beats 3 along the bottom row and up.
		assertArrayEquals(new float[] { 0, 1, 2, 1, r2, 1 + r2 }, dijkstra.getDist(), 1e-5f);

		Vector path = dijkstra.getPath(0, 5);
		// getPath returns a raw Vector. List.equals compares it element by element with the boxed
		// list.
		assertEquals(Arrays.asList(0, 4, 5), path);

		Shape built = dijkstra.buildPath(0, 5);
		assertEquals(3, built.getVertices().size());
		// The built shape lists its points from the target back to the source, so point 0 is
		// vertex 5 (2,1,0) and point 2 is vertex 0.
		assertArrayEquals(new float[] { 2, 1, 0 }, built.getVertices().getPoint(0), 0f);
		assertArrayEquals(new float[] { 0, 0, 0 }, built.getVertices().getPoint(2), 0f);
		assertEquals(1, built.getFaces().size());
		assertEquals(3, built.getEdges().countUndirectedEdges());

		// another source: the heap is emptied and refilled
		dijkstra.shortestDist(5);
		// By symmetry of the strip, the distance from 5 back to 0 is also 1 + sqrt2.
		assertEquals(1 + r2, dijkstra.getDist()[0], 1e-5f);
		// After switching the source to 5, building the 0-to-5 path yields a shape with no vertex
		// set.
		assertEquals(null, dijkstra.buildPath(0, 5).getVertices());
	}

	/** A path to an unreached vertex is empty, and a path from a vertex to itself is that vertex. */
	@Test(timeout = 5000)
	public void unreachableAndSelfPaths() {
		IrregularPointSet points = new IrregularPointSet(new float[][] { { 0, 1, 0, 5, 6, 5 },
				{ 0, 0, 1, 0, 0, 1 }, { 0, 0, 0, 0, 0, 0 } });
		// The two triangles share no vertex, so no edge joins vertices 0-2 to vertices 3-5.
		CGALFaceSet faces = new CGALFaceSet(points, new int[][] { { 0, 1, 2 }, { 3, 4, 5 } });
		Shape shape = new ShapeImpl();
		shape.setVertices(points);
		shape.setEdges(faces.getEdges());
		shape.setFaces(faces);

		Dijkstra dijkstra = new Dijkstra(shape);
		// No shortestDist call comes first, so getPath must work from a fresh object. A vertex to
		// itself is the single-element path.
		assertEquals(Arrays.asList(3), dijkstra.getPath(3, 3));
		assertEquals(Arrays.asList(), dijkstra.getPath(3, 0));
		assertEquals(null, dijkstra.buildPath(3, 0).getVertices());
		// A path from a vertex to itself builds a shape with two vertices.
		assertEquals(2, dijkstra.buildPath(3, 3).getVertices().size());
	}
}

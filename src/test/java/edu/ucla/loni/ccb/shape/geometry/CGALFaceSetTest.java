package edu.ucla.loni.ccb.shape.geometry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.measurements.GeometryMeasurements;

public class CGALFaceSetTest {

	/** Octahedron vertices: +x, -x, +y, -y, +z, -z. */
	static IrregularPointSet octahedronPoints() {
		return new IrregularPointSet(new float[][] { { 1, -1, 0, 0, 0, 0 }, { 0, 0, 1, -1, 0, 0 },
				{ 0, 0, 0, 0, 1, -1 } });
	}

	/** Its eight faces, counter-clockwise seen from outside. */
	static final int[][] OCTAHEDRON_FACES = { { 0, 2, 4 }, { 2, 1, 4 }, { 1, 3, 4 }, { 3, 0, 4 },
			{ 2, 0, 5 }, { 1, 2, 5 }, { 3, 1, 5 }, { 0, 3, 5 } };

	/**
	 * Job 1: a shape built from a point set, a CGALFaceSet over it and its edges reads back its
	 * parts; the closed octahedron has V - E + F = 6 - 12 + 8 = 2.
	 */
	@Test
	public void buildsOctahedronShape() {
		IrregularPointSet points = octahedronPoints();
		CGALFaceSet faces = new CGALFaceSet(points, OCTAHEDRON_FACES);
		Shape shape = new ShapeImpl();
		shape.setVertices(points);
		shape.setEdges(faces.getEdges());
		shape.setFaces(faces);

		assertSame(points, shape.getVertices());
		assertEquals(8, shape.getFaces().size());
		assertArrayEquals(new int[] { 2, 1, 4 }, shape.getFaces().getVertexIndices(1));
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, shape.getFaces().getFaceIndices(4));
		assertArrayEquals(new int[] { 0, 3, 4, 7 }, shape.getFaces().getFaceIndices(0));
		assertEquals(12, shape.getEdges().countUndirectedEdges());
		assertEquals(24, shape.getEdges().size());
		assertArrayEquals(new int[] { 6, 12, 8 }, GeometryMeasurements.getEulerCharacteristicNumbers(shape));
		assertEquals(2, GeometryMeasurements.getEulerCharacteristic(shape));

		// swapping the vertices keeps the edges and faces
		shape.setVertices(octahedronPoints());
		assertEquals(12, shape.getEdges().countUndirectedEdges());
		assertSame(faces, shape.getFaces());
	}

	/**
	 * Half-edge ids follow each face's winding, one id per directed pair whatever the face order;
	 * an inconsistently oriented pair is shared, borders get no twin, 2-vertex faces give both
	 * directions, and faces appended later are seen without an explicit computeNeighbors.
	 */
	@Test
	public void halfEdgeRules() {
		IrregularPointSet points = octahedronPoints();
		CGALFaceSet faces = new CGALFaceSet(points, OCTAHEDRON_FACES);
		for (int f = 0; f < faces.size(); f++) {
			int[] v = faces.getVertexIndices(f);
			int[] e = faces.getEdgeIndices(f);
			for (int k = 0; k < v.length; k++) {
				assertArrayEquals(new int[] { v[k], v[(k + 1) % v.length] }, faces.getEdgeVertices(e[k]));
				// closed and consistently oriented: every half-edge has its twin and one face
				assertTrue(faces.getEdge(v[(k + 1) % v.length], v[k]) != IEdgeSet.UNCONNECTED);
				assertArrayEquals(new int[] { f }, faces.getFaceIndicesWithEdge(e[k]));
			}
		}

		// faces 0 and 1 both hold 0 -> 1 (inconsistent orientation); 1 -> 0 is a border
		CGALFaceSet mixed = new CGALFaceSet(points, new int[][] { { 0, 1, 2 }, { 0, 1, 3 } });
		int shared = mixed.getEdge(0, 1);
		assertEquals(shared, mixed.getEdgeIndices(1)[0]);
		assertArrayEquals(new int[] { 0, 1 }, mixed.getFaceIndicesWithEdge(shared));
		assertEquals(IEdgeSet.UNCONNECTED, mixed.getEdge(1, 0));
		assertTrue(mixed.areConnected(1, 0));
		assertFalse(mixed.areConnected(1, 0, true));
		assertFalse(mixed.areConnected(0, 0));
		assertEquals(5, mixed.countUndirectedEdges());
		assertEquals(5, mixed.countEdges());
		assertArrayEquals(new int[] { 1, 2, 3 }, mixed.getConnectedPoints(0));
		assertArrayEquals(new int[0], mixed.getConnectedPoints(5));
		assertArrayEquals(new int[0], mixed.getFaceIndices(5));

		mixed.addFaceVertices(new int[] { 4, 5 });
		assertEquals(3, mixed.size());
		assertTrue(mixed.areConnected(5, 4, true));
		assertEquals(6, mixed.countUndirectedEdges());
		assertArrayEquals(new int[] { 2 }, mixed.getFaceIndices(5));
		assertArrayEquals(new int[] { 4 }, mixed.getConnectedPoints(5));
		assertEquals(1, mixed.countEdges(5));

		int[][] bad = { { 0, 6, 1 }, { 0 } };
		for (int[] face : bad) {
			try {
				mixed.addFaceVertices(face);
				fail("accepted " + face.length + "-vertex face with index " + face[face.length - 1]);
			} catch (IllegalArgumentException expected) {
			}
		}
		try {
			mixed.getEdgeVertices(mixed.countEdges());
			fail("accepted an edge id past the last");
		} catch (IllegalArgumentException expected) {
		}
		assertEquals(3, mixed.size());
	}
}

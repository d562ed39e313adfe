/*
 * Builds an octahedron shape from an IrregularPointSet, a CGALFaceSet over it and the edges that
 * face set derives. The test checks face count, a face's vertex list, the faces around a vertex,
 * the edge counts and the Euler numbers. It then replaces the vertices with an equal point set and
 * checks that the edges and the face set object are kept.
 */
package edu.ucla.loni.ccb.shape.geometry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.measurements.GeometryMeasurements;

public class CGALFaceSetTest {

	/** Octahedron vertices: +x, -x, +y, -y, +z, -z. */
	static IrregularPointSet octahedronPoints() {
		// Rows are the x, y and z axes and columns are the six vertices.
		return new IrregularPointSet(new float[][] { { 1, -1, 0, 0, 0, 0 }, { 0, 0, 1, -1, 0, 0 },
				{ 0, 0, 0, 0, 1, -1 } });
	}

	/** Its eight faces, counter-clockwise seen from outside. */
	static final int[][] OCTAHEDRON_FACES = { { 0, 2, 4 }, { 2, 1, 4 }, { 1, 3, 4 }, { 3, 0, 4 },
			{ 2, 0, 5 }, { 1, 2, 5 }, { 3, 1, 5 }, { 0, 3, 5 } };

	/**
	 * A shape built from a point set, a CGALFaceSet over it and its edges reads back its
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
		// getFaceIndices lists the faces that use a vertex, in ascending order. Vertex 4 (+z) is
		// in the first four faces.
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, shape.getFaces().getFaceIndices(4));
		// Vertex 0 (+x) appears in faces {0,2,4}, {3,0,4}, {2,0,5} and {0,3,5}.
		assertArrayEquals(new int[] { 0, 3, 4, 7 }, shape.getFaces().getFaceIndices(0));
		assertEquals(12, shape.getEdges().countUndirectedEdges());
		// size() counts 24, twice the 12 undirected edges, one entry for each direction.
		assertEquals(24, shape.getEdges().size());
		assertArrayEquals(new int[] { 6, 12, 8 }, GeometryMeasurements.getEulerCharacteristicNumbers(shape));
		assertEquals(2, GeometryMeasurements.getEulerCharacteristic(shape));

		// swapping the vertices keeps the edges and faces
		shape.setVertices(octahedronPoints());
		assertEquals(12, shape.getEdges().countUndirectedEdges());
		assertSame(faces, shape.getFaces());
	}
}

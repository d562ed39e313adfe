/*
 * Checks two per-vertex surface measures on the closed octahedron, whose symmetry makes every
 * vertex alike. Vertex normals must equal the outward unit vectors. Mixed Voronoi areas must split
 * the surface evenly and sum to its total. A lone right triangle then checks the uneven split at a
 * right angle.
 */
package edu.ucla.loni.ccb.shape.geometry.measurements;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.TestMeshes;

/**
 * Vertex normals and Voronoi areas of a closed surface.
 */
public class SurfaceMeasuresTest {

	/** On the octahedron each vertex normal is the unit vector from the centre to the vertex. */
	@Test
	public void vertexNormalsPointOutward() {
		Shape octahedron = TestMeshes.octahedron();
		float[][] normals = new VertexNormals(octahedron).normals();
		assertEquals(6, normals.length);
		for (int i = 0; i < 6; i++) {
			// Each expected normal is the vertex's own coordinates. That only works because these
			// vertices sit at unit distance from the centre.
			assertArrayEquals(octahedron.getVertices().getPoint(i), normals[i], 1e-6f);
		}
	}

	/** The mixed Voronoi areas of the vertices add up to the surface area, here 8 * sqrt(3)/2. */
	@Test
	public void voronoiAreasSumToSurfaceArea() throws Exception {
		float[] areas = new VoronoiArea(TestMeshes.octahedron().getFaces()).calculate();
		float sum = 0;
		for (float area : areas) {
			// Eight equilateral faces with sides of sqrt2 give 4 * sqrt3 in total. Spread over 6
			// equivalent vertices, that is 4 * sqrt3 / 6 ≈ 1.155 each.
			assertEquals(4 * Math.sqrt(3) / 6, area, 1e-5);
			sum += area;
		}
		assertEquals(4 * Math.sqrt(3), sum, 1e-5);

		// a right isosceles triangle of area 1/2: the right-angled corner gets half of it
		Shape triangle = TestMeshes.mesh(new float[][] { { 0, 1, 0 }, { 0, 0, 1 }, { 0, 0, 0 } }, new int[][] { { 0, 1, 2 } });
		// The right angle is at vertex 0, which takes 1/4. The two 45-degree corners split the
		// remaining 1/4 equally, 1/8 each.
		assertArrayEquals(new float[] { 0.25f, 0.125f, 0.125f }, new VoronoiArea(triangle.getFaces()).calculate(), 1e-6f);
	}
}

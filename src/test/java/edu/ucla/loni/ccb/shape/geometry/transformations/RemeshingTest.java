/*
 * Checks that polygon faces are split into triangles with the right face counts, that total area
 * is kept, and that the input winding survives. It also checks that a single reversed face in a
 * closed mesh is detected and turned back. The helper areaAlongZ serves as the shared oracle. It
 * measures signed area in the xy plane and fails on any non-triangle or any flipped face.
 */
package edu.ucla.loni.ccb.shape.geometry.transformations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.TestMeshes;

/**
 * Triangulating polygon meshes and making face orientation consistent.
 */
public class RemeshingTest {

	/** Signed area of each face along z, summed; fails if a face is not a triangle. */
	private static float areaAlongZ(Shape shape) {
		IFaceSet faces = shape.getFaces();
		IPointSet points = shape.getVertices();
		float sum = 0;
		for (int f = 0; f < faces.size(); f++) {
			int[] v = faces.getVertexIndices(f);
			assertEquals(3, v.length);
			float[] a = points.getPoint(v[0]), b = points.getPoint(v[1]), c = points.getPoint(v[2]);
			// This is half the z component of (b - a) × (c - a). It is positive only when a, b, c
			// run counter-clockwise seen from +z.
			float area = ((b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0])) / 2;
			assertTrue("face " + f + " keeps the winding", area > 0);
			sum += area;
		}
		return sum;
	}

	/** A unit square (vertices 0-3) and the concave pentagon (0,0) (4,0) (4,4) (2,1) (0,4) of area 10. */
	private static Shape squareAndPentagon() {
		// All z values are 0. The square at x 10 to 11 is kept apart from the pentagon at x 0 to
		// 4. The shoelace formula gives the pentagon 16 - 4 + 8 = 20, halved to 10.
		float[][] coords = { { 10, 11, 11, 10, 0, 4, 4, 2, 0 }, { 0, 0, 1, 1, 0, 0, 4, 1, 4 }, new float[9] };
		return TestMeshes.mesh(coords, new int[][] { { 0, 1, 2, 3 }, { 4, 5, 6, 7, 8 } });
	}

	@Test
	public void triangulations() throws Exception {
		// Ear clipping gives 4 - 2 = 2 triangles for the square and 5 - 2 = 3 for the concave
		// pentagon. Their areas 1 + 10 add to 11.
		Shape ears = new SimplePolygonMeshResampler(squareAndPentagon()).resample();
		assertEquals(2 + 3, ears.getFaces().size());
		assertEquals(11, areaAlongZ(ears), 1e-5f);

		// The six quad sides of a box each become two triangles, giving 12.
		Shape quads = new QuadResampler(TestMeshes.box(0, 0, 0, 1, 2, 3)).resample();
		assertEquals(12, quads.getFaces().size());

		Shape fan = new MeshTriangulation(TestMeshes.box(0, 0, 0, 1, 2, 3)).resample();
		assertEquals(12, fan.getFaces().size());
		// The quad (0,0) (1,-1) (2,0) (1,5) is convex. Its diagonal 0-2 is 2 long and 1-3 is 6
		// long. Either split covers the shoelace area 12/2 = 6.
		Shape shortest = new MeshTriangulation(TestMeshes.mesh(new float[][] { { 0, 1, 2, 1 }, { 0, -1, 0, 5 }, new float[4] },
				new int[][] { { 0, 1, 2, 3 } }), MeshTriangulation.MINIMUM_LENGTH_TRIANGULATION).resample();
		assertEquals(2, shortest.getFaces().size());
		assertEquals(6, areaAlongZ(shortest), 1e-5f);
	}

	/** The closed octahedron with face 3 wound the other way: the smaller class of faces is reversed. */
	@Test
	public void orientationIsMadeConsistent() throws Exception {
		Shape octahedron = TestMeshes.octahedron();
		// The face index arrays are copied out so that one face can be replaced before the mesh is
		// rebuilt.
		int[][] faces = new int[8][];
		for (int f = 0; f < 8; f++) {
			faces[f] = octahedron.getFaces().getVertexIndices(f);
		}
		int[] original = faces[3].clone();
		// Reversing the vertex order flips this face's winding against all its neighbours.
		faces[3] = new int[] { original[2], original[1], original[0] };
		Shape flipped = TestMeshes.mesh(octahedron.getVertices().getPoints(), faces);

		FaceSetOrientationNormalizer normalizer = new FaceSetOrientationNormalizer(flipped);
		assertFalse(normalizer.areFacesConsistentlyOriented());
		// One face against seven puts only face 3 in the smaller class.
		assertEquals(java.util.Arrays.asList(3), normalizer.getType2Faces());
		Shape fixed = normalizer.resample();
		assertTrue(new FaceSetOrientationNormalizer(fixed).areFacesConsistentlyOriented());
		// Reversing the reversed face restores the exact original index order.
		assertArrayEquals(original, fixed.getFaces().getVertexIndices(3));
	}
}

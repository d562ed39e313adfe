/*
 * Checks the intersection routines on hand-built geometry. It covers a line against a triangle
 * (hit point or null), a line against convex and concave polygons and a parallel line, and a line
 * through a mesh collecting hits and face indices. It also covers segment tests with and without
 * end points, the parallel test and point in triangle. CollisionFace is checked to list every face
 * that cuts another, the same on repeated calls, with meshes built by TestMeshes.
 */
package edu.ucla.loni.ccb.shape.geometry.measurements;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.Point3D;
import edu.ucla.loni.ccb.shape.geometry.TestMeshes;

/**
 * Lines through triangles, polygons and meshes; point in triangle; triangle
 * against triangle.
 */
public class IntersectionsTest {

	/** A line through a triangle, a convex and a concave polygon, and a mesh. */
	@Test
	public void lineThroughTrianglePolygonAndMesh() throws Exception {
		float[] a = { 0, 0, 0 }, b = { 1, 0, 0 }, c = { 0, 1, 0 };
		// The line is a point and a direction: (0.2,0.2,1) plus 0.5 * (0,0,-2) reaches z = 0 at
		// (0.2,0.2,0).
		assertArrayEquals(new float[] { 0.2f, 0.2f, 0 },
				LineToTriangle.isLineIntersectTriangle(a, b, c, new float[] { 0.2f, 0.2f, 1 }, new float[] { 0, 0, -2 }), 1e-6f);
		// (2,2) is outside the triangle x + y <= 1, so the result is null.
		assertNull(LineToTriangle.isLineIntersectTriangle(a, b, c, new float[] { 2, 2, 1 }, new float[] { 0, 0, -1 }));

		// an L-shaped hexagon in the plane x = 1: the notch is outside
		Point3D[] ell = { new Point3D(1, 0, 0), new Point3D(1, 2, 0), new Point3D(1, 2, 1), new Point3D(1, 1, 1),
				new Point3D(1, 1, 2), new Point3D(1, 0, 2) };
		// In (y,z) the polygon is (0,0) (2,0) (2,1) (1,1) (1,2) (0,2). The line between the two
		// points crosses x = 1 at (0.5,1.5), which lies inside the upright leg.
		Point3D hit = Intersections.lineWithPolygon(new Point3D(0, 0.5f, 1.5f), new Point3D(3, 0.5f, 1.5f), ell);
		assertArrayEquals(new float[] { 1, 0.5f, 1.5f }, hit.getCoordinates(), 1e-6f);
		// (1.5,1.5) has y > 1 and z > 1, which puts it in the notch.
		assertNull(Intersections.lineWithPolygon(new Point3D(0, 1.5f, 1.5f), new Point3D(3, 1.5f, 1.5f), ell));
		// parallel to the plane: no intersection rather than a NullPointerException
		assertNull(Intersections.lineWithPolygon(new Point3D(0, 0.5f, 0.5f), new Point3D(0, 1, 0.5f), ell));
		Point3D[] triangle = { new Point3D(a), new Point3D(b), new Point3D(c) };
		assertArrayEquals(new float[] { 0.25f, 0.25f, 0 }, Intersections.lineWithPolygon(new Point3D(0.25f, 0.25f, -1),
				new Point3D(0.25f, 0.25f, 1), triangle).getCoordinates(), 1e-6f);

		// through the octahedron along x: the two hits and their faces
		Shape octahedron = TestMeshes.octahedron();
		ArrayList<float[]> hits = new ArrayList<float[]>();
		ArrayList<Integer> faces = new ArrayList<Integer>();
		// The octahedron is |x|+|y|+|z| = 1, so at y = z = 0.1 the line meets it at x = 0.8 and x
		// = -0.8.
		assertTrue(LineToShape.intersectionPoint(octahedron.getFaces(), new float[] { 0, 0.1f, 0.1f },
				new float[] { 1, 0, 0 }, hits, faces));
		assertEquals(2, hits.size());
		// The order of the hits is not checked, so the x values are sorted before comparing.
		float[] xs = { hits.get(0)[0], hits.get(1)[0] };
		java.util.Arrays.sort(xs);
		assertArrayEquals(new float[] { -0.8f, 0.8f }, xs, 1e-6f);
		List<Integer> sorted = new ArrayList<Integer>(faces);
		Collections.sort(sorted);
		// In TestMeshes order, face 0 is {0,2,4} and face 4 is {1,4,2}, the +y +z faces on the +x
		// and -x sides.
		assertEquals(java.util.Arrays.asList(0, 4), sorted);
	}

	/** Segment tests use fractions of the given direction vectors, whatever their length. */
	@Test
	public void segmentsOfAnyLength() {
		// A segment is p + t * d for t from 0 to 1, so d1 spans x from 0 to 10.
		float[] p1 = { 0, 0, 0 }, d1 = { 10, 0, 0 };
		// From (5,-1) the segment reaches y = 0 at t = 0.5, at x = 5, inside the first segment.
		assertTrue(Intersections.isLineSegmentIntersect(p1, new float[] { 5, -1, 0 }, d1, new float[] { 0, 2, 0 }));
		assertTrue(Intersections.isLineSegmentIntersectExclusiveEndPoints(p1, new float[] { 5, -1, 0 }, d1, new float[] { 0, 2, 0 }));
		// From (5,1) going up to (5,3) the segment never reaches y = 0.
		assertFalse(Intersections.isLineSegmentIntersect(p1, new float[] { 5, 1, 0 }, d1, new float[] { 0, 2, 0 }));
		// This one meets the first segment only at x = 10, its end point (t = 1), so the exclusive
		// test is false and the inclusive test at 782 is true.
		assertFalse(Intersections.isLineSegmentIntersectExclusiveEndPoints(p1, new float[] { 10, -1, 0 }, d1, new float[] { 0, 2, 0 }));
		assertTrue(Intersections.isLineSegmentIntersect(p1, new float[] { 10, -1, 0 }, d1, new float[] { 0, 2, 0 }));
		assertFalse(Intersections.isLineParallel(d1, new float[] { 0, 2, 0 }));
		// Opposite directions still count as parallel.
		assertTrue(Intersections.isLineParallel(d1, new float[] { -3, 0, 0 }));
	}

	/** Point in triangle (edges count as inside), and the faces of a mesh that cut each other. */
	@Test
	public void pointInTriangleAndCollidingFaces() throws Exception {
		float[] a = { 0, 0, 0 }, b = { 2, 0, 0 }, c = { 0, 2, 0 };
		assertTrue(PointToTriangle.isPointInsideTriangle(a, b, c, new float[] { 0.5f, 0.5f, 0 }));
		// (1,1) is on the edge x + y = 2, and edges count as inside.
		assertTrue(PointToTriangle.isPointInsideTriangle(a, b, c, new float[] { 1, 1, 0 }));
		assertFalse(PointToTriangle.isPointInsideTriangle(a, b, c, new float[] { 1.5f, 1.5f, 0 }));
		// With the vertices in reverse order, x = -0.1 is still outside, past the edge x = 0.
		assertFalse(PointToTriangle.isPointInsideTriangle(c, b, a, new float[] { -0.1f, 1, 0 }));

		// faces 0 and 1 share an edge in z = 0; face 2 stands upright through face 0; face 3 is far off
		float[][] coords = { { 0, 2, 0, 2, 0.5f, 0.6f, 0.5f, 9, 10, 9 }, { 0, 0, 2, 2, 0.5f, 0.5f, 0.6f, 9, 9, 10 },
				{ 0, 0, 0, 0, -1, 1, 1, 9, 9, 9 } };
		// Face 2 crosses z = 0 near (0.55,0.5), inside face 0 but not face 1.
		Shape shape = TestMeshes.mesh(coords, new int[][] { { 0, 1, 2 }, { 1, 3, 2 }, { 4, 5, 6 }, { 7, 8, 9 } });
		CollisionFace collision = new CollisionFace(shape);
		List<Integer> colliding = new ArrayList<Integer>(collision.listCollideFaceIndex());
		Collections.sort(colliding);
		// Face 1 is missing even though it shares an edge with face 0, so a shared edge does not
		// count as a collision.
		assertEquals(java.util.Arrays.asList(0, 2), colliding);
		assertTrue(new CollisionFace(shape).doesCollisionExist());
	}

	/** Skew segments do not meet; oblique segments that do meet are found. */
	@Test
	public void skewAndObliqueSegments() {
		float[] o = { 0, 0, 0 };
		// The second segment lies at z = 1 and the first at z = 0, so they never meet even though
		// their x and y projections cross.
		assertFalse(Intersections.isLineSegmentIntersect(o, new float[] { 5, -1, 1 }, new float[] { 10, 0, 0 },
				new float[] { 0, 2, 0 }));
		assertFalse(Intersections.isLineSegmentIntersectExclusiveEndPoints(o, new float[] { 5, -1, 1 },
				new float[] { 10, 0, 0 }, new float[] { 0, 2, 0 }));
		// both reach (0.15, 0.3, 0.45) at their midpoints
		assertTrue(Intersections.isLineSegmentIntersect(o, new float[] { 0.1f, 0.7f, 0.2f },
				new float[] { 0.3f, 0.6f, 0.9f }, new float[] { 0.1f, -0.8f, 0.5f }));
		// They meet at t = 0.5 for both, away from the ends, so the exclusive test is true as
		// well.
		assertTrue(Intersections.isLineSegmentIntersectExclusiveEndPoints(o, new float[] { 0.1f, 0.7f, 0.2f },
				new float[] { 0.3f, 0.6f, 0.9f }, new float[] { 0.1f, -0.8f, 0.5f }));
	}

	/** Faces 0 and 1 each cut face 2 but not each other: all three are listed, on every call. */
	@Test
	public void everyCollidingFaceListedOnEachCall() throws Exception {
		// Faces 0 and 1 stand upright through z = 0 near x = 1.5 and x = 5.5, both inside face 2
		// (z = 0, x + y <= 10). They lie far apart from each other.
		float[][] coords = { { 1, 2, 1, 5, 6, 5, 0, 10, 0 }, { 1, 1, 2, 1, 1, 2, 0, 0, 10 },
				{ -1, 1, 1, -1, 1, 1, 0, 0, 0 } };
		CollisionFace collision = new CollisionFace(
				TestMeshes.mesh(coords, new int[][] { { 0, 1, 2 }, { 3, 4, 5 }, { 6, 7, 8 } }));
		// The same CollisionFace is asked twice, and the second call must list all three faces
		// again.
		for (int call = 0; call < 2; call++) {
			List<Integer> colliding = new ArrayList<Integer>(collision.listCollideFaceIndex());
			Collections.sort(colliding);
			assertEquals(Arrays.asList(0, 1, 2), colliding);
		}
	}
}

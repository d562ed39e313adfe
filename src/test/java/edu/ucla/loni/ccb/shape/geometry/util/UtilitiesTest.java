/*
 * Exercises the geometry utilities on meshes, polylines and point sets small enough that each
 * expected value can be worked by hand. It covers principal axes, point location on a surface,
 * face and vertex neighbourhoods, and connected components. It also covers validators and a
 * corrector, contour duplicates, polyline partition, plane fitting, parameterised lines, and
 * applying a map over points. Results whose order the utilities do not fix are sorted or accepted
 * in either order before comparing.
 */
package edu.ucla.loni.ccb.shape.geometry.util;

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
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.geometry.IPoint;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.geometry.ParameterizedLine;
import edu.ucla.loni.ccb.shape.geometry.Point3D;
import edu.ucla.loni.ccb.shape.geometry.PointND;
import edu.ucla.loni.ccb.shape.geometry.TestMeshes;
import edu.ucla.loni.ccb.shape.geometry.transformations.Partition;
import edu.ucla.loni.ccb.shape.geometry.transformations.PointSetCorrector;
import edu.ucla.loni.ccb.shape.math.functions.Translation;
import edu.ucla.loni.ccb.shape.math.linear.Plane3D;
import edu.ucla.loni.ccb.shape.util.ShapeExamples;

/**
 * Geometry utilities.
 */
public class UtilitiesTest {

	/**
	 * The copy leaves the caller's list untouched, and sorting makes the comparison independent of
	 * the order the utility returned.
	 */
	private static List<Integer> sorted(List<Integer> list) {
		List<Integer> out = new ArrayList<Integer>(list);
		Collections.sort(out);
		return out;
	}

	/** The principal axes of a 10 x 2 x 1 box away from the origin are unit directions along x, y, z. */
	@Test
	public void principalAxisOfElongatedBox() throws Exception {
		PrincipalAxis axes = new PrincipalAxis(TestMeshes.box(5, 5, 5, 10, 2, 1));
		// The corner (5,5,5) plus half the size (10,2,1) gives the centre (10, 6, 5.5).
		assertArrayEquals(new float[] { 10, 6, 5.5f }, axes.getCenterOfMass(), 1e-5f);
		float[] major = axes.getMajorPrincipalEigenVecotr();
		// An eigenvector's sign is arbitrary, so only the magnitude of x is compared. y and z must
		// be near zero.
		assertArrayEquals(new float[] { 1, 0, 0 }, new float[] { Math.abs(major[0]), major[1], major[2] }, 1e-5f);
		float[] minor = axes.getMinorPrincipalEigenVecotr();
		// The shortest side, 1 along z, gives the minor axis, again with its sign ignored.
		assertEquals(1, Math.abs(minor[2]), 1e-5f);
		// The major axis leaves the box at x = 5 and x = 15, 10 apart.
		assertEquals(10, Math.abs(axes.getMajorPrincipalIntersectingPoint(0)[0] - axes.getMajorPrincipalIntersectingPoint(1)[0]), 1e-4f);
	}

	/** Faces under points, neighbouring faces, vertex rings and connected components. */
	@Test
	public void locateAndNeighbourhoods() throws Exception {
		Shape octahedron = TestMeshes.octahedron();
		int[] faces = new PointOnSurface(octahedron, new Point3D[] { new Point3D(0.3f, 0.3f, 0.4f),
				new Point3D(-0.2f, -0.2f, -0.61f), new Point3D(2, 2, 2) }).locate(0.01f);
		assertArrayEquals(new int[] { 0, 7, PointOnSurface.NOT_ON_SURFACE }, faces);

		NeighboringFacesCatalog catalog = new NeighboringFacesCatalog(octahedron);
		assertEquals(3, catalog.getNumberOfNeighbors(0));
		List<Integer> neighbours = new ArrayList<Integer>();
		for (int i = 0; i < 3; i++) {
			neighbours.add(catalog.getNeighboringFace(0, i));
			// Every neighbour of face 0 reports EDGE_NOT_SHARED from the shared-edge count query.
			assertEquals(NeighboringFacesCatalog.EDGE_NOT_SHARED, catalog.getNeighboringFaceSharedEdgeCount(0, i));
		}
		// Each triangle of a closed octahedron borders exactly three others, and for face 0 these
		// are 1, 2 and 4.
		assertEquals(Arrays.asList(1, 2, 4), sorted(neighbours));

		// At depth 1, vertex 4 touches the four equator vertices. The next step out adds only the
		// opposite pole, 5.
		assertEquals(Arrays.asList(0, 1, 2, 3), sorted(NeighboringVertices.findNeighborhood(octahedron.getFaces(), 4, 1)));
		assertEquals(Arrays.asList(5), NeighboringVertices.findNeighborhoodBoundary(octahedron.getFaces(), 4, 2));

		Shape twoPieces = TestMeshes.mesh(new float[][] { { 0, 1, 0, 5, 6, 5 }, { 0, 0, 1, 0, 0, 1 }, new float[6] },
				new int[][] { { 0, 1, 2 }, { 3, 4, 5 } });
		// Two triangles with no shared vertex give two components, in no fixed order, so the first
		// may be either one.
		List<int[]> clusters = ClusterVertices.compute(twoPieces.getEdges());
		assertEquals(2, clusters.size());
		int[] first = clusters.get(0).clone();
		Arrays.sort(first);
		assertTrue(Arrays.equals(new int[] { 0, 1, 2 }, first) || Arrays.equals(new int[] { 3, 4, 5 }, first));
	}

	/** Faces repeating a vertex, points too close to each other, duplicate contour points. */
	@Test
	public void validatorsAndCorrector() throws Exception {
		Shape bad = TestMeshes.mesh(new float[][] { { 0, 1, 0 }, { 0, 0, 1 }, new float[3] },
				new int[][] { { 0, 1, 2 }, { 0, 1, 0 } });
		// Face 1 lists vertex 0 twice, so its index is the one reported.
		assertArrayEquals(new int[] { 1 }, new FaceSetValidator(bad).validate());

		// sorted by x, B lies between A and C but far away: the scan must go on past it to find A-C
		IrregularPointSet points = new IrregularPointSet(new float[][] { { 0, 1e-7f, 2e-7f }, { 0, 5, 0 }, { 0, 0, 0 } });
		// A and C are 2e-7 apart, under 1e-6. Only the later index, 2, is reported unless the
		// second argument asks for both members of the pair.
		assertArrayEquals(new int[] { 2 }, new PointSetValidator(points).validate(1e-6f));
		assertArrayEquals(new int[] { 0, 2 }, new PointSetValidator(points).validate(1e-6f, true));
		// No pair is closer than 1e-8, and that case gives null rather than an empty array.
		assertNull(new PointSetValidator(points).validate(1e-8f));

		// vertex 3 sits almost on vertex 0; the corrector moves it away along an edge
		Shape mesh = TestMeshes.mesh(new float[][] { { 0, 1, 0, 1e-7f }, { 0, 0, 1, 0 }, new float[4] },
				new int[][] { { 0, 1, 2 }, { 3, 2, 1 } });
		// Vertex 3 starts 1e-7 from vertex 0. After restore, no pair may be within 0.1.
		Shape restored = new PointSetCorrector(mesh).restore(0.1f);
		assertNull(new PointSetValidator(restored).validate(0.1f));

		// Point 3, (1,0), repeats point 1 while not adjacent to it, which counts as a duplicate.
		Shape contour = ShapeExamples.polyline(new float[][] { { 0, 1, 2, 1 }, { 0, 0, 1, 0 }, new float[4] });
		assertTrue(ContourUtil.hasContours(contour));
		assertTrue(new ContourUtil(contour).hasDuplicatePoint());
		assertFalse(new ContourUtil(ShapeExamples.polyline(new float[][] { { 0, 1 }, { 0, 0 }, { 0, 0 } })).hasDuplicatePoint());
	}

	/** Sub-polylines with their attributes, fitted planes, line parameters, maps over points. */
	@Test
	public void partitionPlaneLinesAndMaps() throws Exception {
		Shape line = ShapeExamples.polyline(new float[][] { { 0, 1, 2, 3, 4 }, { 0, 0, 0, 0, 0 }, new float[5] });
		AttributeSet attributes = new AttributeSet();
		attributes.addAttribute(new FloatArrayAttribute("t", new float[] { 10, 11, 12, 13, 14 }));
		line.getVertices().setAttributeSet(attributes);
		// Indices 1 and 3 are both included, and the "t" attribute is cut to the same range as the
		// points.
		Shape part = Partition.polyline(line, 1, 3);
		assertArrayEquals(new float[] { 1, 2, 3 }, part.getVertices().getPoints()[0], 0f);
		assertArrayEquals(new float[] { 11, 12, 13 },
				((FloatArrayAttribute) part.getVertices().getAttributeSet().getAttribute("t")).get(), 0f);

		// points on the plane z = 2 + x
		Plane3D plane = Plane3D.estimate(new float[][] { { 0, 1, 0, 1, 2 }, { 0, 0, 1, 1, 5 }, { 2, 3, 2, 3, 4 } });
		assertEquals(0, plane.computeDistance(new float[] { 7, -3, 9 }), 1e-5f);
		// For (0,0,4), |0 - 4 + 2| / sqrt2 = sqrt2. The sign depends on which way the fitted
		// normal points, so it is dropped.
		assertEquals(Math.sqrt(2), Math.abs(plane.computeDistance(new float[] { 0, 0, 4 })), 1e-5f);

		// The second point is an end point, not a direction. Parameter 0 is the start and 1 is the
		// end.
		ParameterizedLine xAxis = new ParameterizedLine(new float[] { 0, 0, 0 }, new float[] { 2, 0, 0 });
		ParameterizedLine diagonal = new ParameterizedLine(new float[] { 1, -1, 0 }, new float[] { 1, 1, 0 });
		assertEquals(1.5f, ParameterizedLineOperations.computeClosestPointParameter(xAxis, new float[] { 3, 4, 5 }), 1e-6f);
		// The vertical line x = 1 meets the x axis at (1,0,0). That is halfway from (0,0,0) to
		// (2,0,0).
		assertEquals(0.5f, ParameterizedLineOperations.computeIntersectionParameter(xAxis, diagonal), 1e-6f);
		// A vertical line and the x axis meet at a right angle, pi/2.
		assertEquals((float) (Math.PI / 2), ParameterizedLineOperations.computeAngleBetween(xAxis, diagonal), 1e-6f);

		CoordinateSetMapLoop shift = new CoordinateSetMapLoop(new Translation(new double[] { 1, 2, 3 }));
		IPoint[] moved = shift.evaluate(new IPoint[] { new PointND(new float[] { 0, 0, 0 }), new PointND(new float[] { 1, 1, 1 }) });
		assertArrayEquals(new float[] { 2, 3, 4 }, moved[1].getCoordinates(), 0f);
		// In the array form, rows are coordinates and columns are points. (0,0,0) and (1,1,1)
		// become (1,2,3) and (2,3,4).
		assertArrayEquals(new float[][] { { 1, 2 }, { 2, 3 }, { 3, 4 } }, shift.evaluate(new float[][] { { 0, 1 }, { 0, 1 }, { 0, 1 } }));
	}

	/** On an open mesh a boundary edge adds no neighbour. */
	@Test
	public void neighborsOfOpenMesh() {
		// The triangles share only the edge 1-2, so the other edges of face 0 border nothing.
		Shape two = TestMeshes.mesh(new float[][] { { 0, 1, 0, 1 }, { 0, 0, 1, 1 }, new float[4] },
				new int[][] { { 0, 1, 2 }, { 2, 1, 3 } });
		NeighboringFacesCatalog catalog = new NeighboringFacesCatalog(two);
		assertEquals(1, catalog.getNumberOfNeighbors(0));
		assertEquals(1, catalog.getNeighboringFace(0, 0));
	}
}

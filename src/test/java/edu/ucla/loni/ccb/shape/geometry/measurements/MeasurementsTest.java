/*
 * Checks centroid, arc-length, mean and extrema computations against values worked out by hand.
 * The fixtures are small meshes from TestMeshes and point sets built column by column, where each
 * column of the float[3][n] array is one point. Tolerances follow the arithmetic: 0 where the
 * result is exact, and small epsilons where float sums or divisions round. The two empty-set cases
 * test the edge rules. A centroid must raise UndefinedShapeException, while extrema must skip
 * empty or null sets.
 */
package edu.ucla.loni.ccb.shape.geometry.measurements;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.UndefinedShapeException;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.geometry.TestMeshes;

/**
 * Measurements of shapes and point sets.
 */
public class MeasurementsTest {

	/** Centroid of a closed mesh, cumulative arc length of a polyline. */
	@Test
	public void centroidAndArcLength() throws Exception {
		// The octahedron is symmetric about the origin, so its centroid is exactly zero and the
		// tolerance is 0.
		assertArrayEquals(new float[] { 0, 0, 0 },
				GeometryMeasurements.computeCentroid(TestMeshes.octahedron()).getCoordinates(), 0f);
		// Judging by the other tests, box takes a corner (1, 2, 3) and a size (2, 4, 6), so the
		// centre is corner + size/2 = (2, 4, 6).
		assertArrayEquals(new float[] { 2, 4, 6 }, GeometryMeasurements.computeCentroid(
				TestMeshes.box(1, 2, 3, 2, 4, 6)).getCoordinates(), 1e-6f);

		// Three coordinate rows of length zero give a shape with no vertices at all.
		Shape empty = new ShapeImpl();
		empty.setVertices(new IrregularPointSet(new float[3][0]));
		try {
			GeometryMeasurements.computeCentroid(empty);
			fail("empty shape has no centroid");
		} catch (UndefinedShapeException expected) {
		}

		// The points are (0,0,0), (3,4,0) and (3,10,0). The segments are 5 and 6 long, so the
		// cumulative lengths are 0, 5 and 11.
		IPointSet polyline = new IrregularPointSet(new float[][] { { 0, 3, 3 }, { 0, 4, 10 }, { 0, 0, 0 } });
		assertArrayEquals(new float[] { 0, 5, 11 }, GeometryMeasurements.getCumulativeLengthParametrization(polyline), 1e-6f);
		// Five parameters spread evenly over the total length 11 are 11/4 = 2.75 apart.
		assertArrayEquals(new float[] { 0, 2.75f, 5.5f, 8.25f, 11 },
				GeometryMeasurements.getCumulativeLengthParametrization(polyline, 5), 1e-5f);
	}

	/** Euclidean mean, geometric mean (the point with the least summed distance) and extrema. */
	@Test
	public void meansAndExtrema() throws Exception {
		// The points are (0,0,0), (4,0,0), (0,3,0) and (1,1,-2). The coordinate means are 5/4, 4/4
		// and -2/4.
		IPointSet points = new IrregularPointSet(new float[][] { { 0, 4, 0, 1 }, { 0, 0, 3, 1 }, { 0, 0, 0, -2 } });
		assertArrayEquals(new float[] { 1.25f, 1, -0.5f }, new EuclideanMean(points).calculate(), 1e-6f);
		// The summed distances from (1,1,-2) are sqrt6 + sqrt14 + 3 ≈ 9.19. From (0,0,0) they are
		// 0 + 4 + 3 + sqrt6 ≈ 9.45, so the fourth point wins.
		assertArrayEquals(new float[] { 1, 1, -2 }, new GeometricMean(points).calculate(), 0f);
		// With a single point, that point is the only candidate, so it is returned exactly.
		assertArrayEquals(new float[] { 4, 0, 0 }, new GeometricMean(new float[][] { { 4 }, { 0 }, { 0 } }).calculate(), 0f);

		// Row d holds {min, max} of coordinate d. For example, x spans 0 to 4 and z spans -2 to 0.
		float[][] extrema = PointSetMeasurements.extrema(points);
		assertArrayEquals(new float[] { 0, 4 }, extrema[0], 0f);
		assertArrayEquals(new float[] { -2, 0 }, extrema[2], 0f);

		// an empty first set must not leave a maximum near 0 when every point is negative
		IPointSet empty = new IrregularPointSet(new float[3][0]);
		IPointSet negative = new IrregularPointSet(new float[][] { { -5, -3 }, { -1, -2 }, { -7, -9 } });
		// The null entry sits between the two sets, and the call must get past it without changing
		// the result.
		float[][] merged = PointSetMeasurements.extrema(new IPointSet[] { empty, null, negative });
		assertArrayEquals(new float[] { -5, -3 }, merged[0], 0f);
		assertArrayEquals(new float[] { -9, -7 }, merged[2], 0f);
	}
}

/*
 * Checks linear coordinate transforms on shapes and points. The matrix comes in directly, from
 * binary AIR data in either byte order, or from MNI transform text. It also checks the in-place
 * SimpleLinear helpers on a shape tree, and ContourCorrector's handling of repeated contour
 * points. The same MATRIX is the expected result everywhere, so each reader is judged by getting
 * its 4 x 4 rows back. AIR data is built in memory by airFile and either written to a temporary
 * file or passed as a stream.
 */
package edu.ucla.loni.ccb.shape.geometry.transformations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.geometry.TestMeshes;

/**
 * Coordinate transformations of shapes, read from AIR and MNI transform files.
 */
public class TransformationsTest {

	/**
	 * JUnit gives each test a fresh folder and deletes it after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Scale x by 2, y by 3, z by 4, then translate by (1, 2, 3). */
	private static final float[][] MATRIX = { { 2, 0, 0, 1 }, { 0, 3, 0, 2 }, { 0, 0, 4, 3 }, { 0, 0, 0, 1 } };

	/** An AIR file: the matrix as C double e[4][4] with e[c][r] = M[r][c], then the header up to byte 700. */
	private static byte[] airFile(ByteOrder order) {
		// The first 128 bytes hold 16 doubles. The rest of the 700-byte header stays zero apart
		// from the value written at offset 256.
		ByteBuffer buffer = ByteBuffer.allocate(700).order(order);
		for (int i = 0; i < 16; i++) {
			// i % 4 is the row and i / 4 is the column, so the values go column by column. For
			// example, i = 12 writes MATRIX[0][3] = 1, the x translation.
			buffer.putDouble(8 * i, MATRIX[i % 4][i / 4]);
		}
		buffer.putInt(256, 16); // bits per pixel of the standard file
		return buffer.array();
	}

	@Test
	public void linearTransformsOfShapes() throws Exception {
		Shape shape = TestMeshes.box(0, 0, 0, 1, 1, 1);
		// Vertex 7 of the unit box is (1,1,1). It maps to (2+1, 3+2, 4+3) = (3,5,7).
		new LinearCoordinateTransformation(MATRIX).transform(shape);
		assertArrayEquals(new float[] { 3, 5, 7 }, shape.getVertices().getPoint(7), 1e-6f);

		// little-endian file by name, big-endian file from a stream
		File air = folder.newFile("t.air");
		FileOutputStream out = new FileOutputStream(air);
		out.write(airFile(ByteOrder.LITTLE_ENDIAN));
		out.close();
		float[] point = { 1, 1, 1 };
		// The path constructor must read the little-endian layout, and the point array is
		// transformed in place.
		new AIRLinearCoordinateTransformation(air.getPath()).transform(point);
		assertArrayEquals(new float[] { 3, 5, 7 }, point, 1e-6f);
		AIRLinearCoordinateTransformation big = new AIRLinearCoordinateTransformation(
				new ByteArrayInputStream(airFile(ByteOrder.BIG_ENDIAN)));
		for (int r = 0; r < 4; r++) {
			// get() must give the matrix back row by row, whatever byte order the data had.
			assertArrayEquals(MATRIX[r], big.get()[r], 0f);
		}
		try {
			// A 700-byte buffer of zeros, the same size as a real header, must be refused with
			// IOException.
			new AIRLinearCoordinateTransformation(new ByteArrayInputStream(new byte[700]));
			fail("zeros are no AIR file");
		} catch (IOException expected) {
		}

		// an MNI transform written by toString() and read back keeps its translation
		String xfm = new MincXFMLinearCoordinateTransformation(MATRIX, "test").toString();
		MincXFMLinearCoordinateTransformation mnc = new MincXFMLinearCoordinateTransformation(
				new ByteArrayInputStream(xfm.getBytes("US-ASCII")));
		for (int r = 0; r < 4; r++) {
			assertArrayEquals(MATRIX[r], mnc.get()[r], 0f);
		}
	}

	/** SimpleLinear scales and translates a shape and its children in place. */
	@Test
	public void simpleLinearRecursesIntoChildren() {
		// The cast is needed because addChild is called on ShapeImpl.
		ShapeImpl parent = (ShapeImpl) TestMeshes.box(0, 0, 0, 1, 1, 1);
		Shape child = TestMeshes.box(1, 1, 1, 1, 1, 1);
		parent.addChild(child);
		SimpleLinear.scale(parent, 2);
		SimpleLinear.translate(parent, new float[] { 1, 2, 3 });
		// Scaling runs before translation, so (1,1,1) * 2 + (1,2,3) = (3,4,5). The child at corner
		// (1,1,1) gets (2,2,2) * 2 + (1,2,3) = (5,6,7).
		assertArrayEquals(new float[] { 3, 4, 5 }, parent.getVertices().getPoint(7), 0f);
		assertArrayEquals(new float[] { 5, 6, 7 }, child.getVertices().getPoint(7), 0f);
		SimpleLinear.scale(child, new float[] { 1, 0.5f, -1 });
		// After the earlier calls, child vertex 0 is (1,1,1) * 2 + (1,2,3) = (3,4,5). Scaling that
		// by (1, 0.5, -1) gives (3,2,-5), which shows a negative factor is applied as given.
		assertArrayEquals(new float[] { 3, 2, -5 }, child.getVertices().getPoint(0), 0f);
	}

	/** Adjacent duplicate points move to midpoints; a contour of equal points cannot be mended. */
	@Test
	public void contourCorrector() throws Exception {
		// Rows are x and y. Points 0 and 1 are both (0,0), so point 1 moves to the midpoint of its
		// neighbours and x becomes (0 + 2)/2 = 1.
		float[][] coords = { { 0, 0, 2 }, { 0, 0, 4 } };
		ContourCorrector.adjustAdjacentDuplicatedValues(coords);
		assertArrayEquals(new float[] { 0, 1, 2 }, coords[0], 0f);
		// The last two points are both (4,0). The last has no next neighbour, so point 2 moves
		// instead, to (2 + 4)/2 = 3.
		float[][] end = { { 0, 2, 4, 4 }, { 0, 0, 0, 0 } };
		ContourCorrector.adjustAdjacentDuplicatedValues(end);
		assertArrayEquals(new float[] { 0, 2, 3, 4 }, end[0], 0f);
		// Both two and three identical points must raise the exception, since no distinct
		// neighbour exists to move toward.
		for (float[][] same : new float[][][] { { { 1, 1 }, { 2, 2 } }, { { 1, 1, 1 }, { 2, 2, 2 } } }) {
			try {
				ContourCorrector.adjustAdjacentDuplicatedValues(same);
				fail("all points equal");
			} catch (InappropriateGeometryException expected) {
			}
		}
	}
}

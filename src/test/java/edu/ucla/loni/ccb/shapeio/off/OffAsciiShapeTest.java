/*
 * Checks reading and writing of ASCII OFF meshes. _shape builds a face-set mesh from coordinate
 * rows. _write stores it with OffAsciiShapeWriter through a DataWriter, and _read loads it with
 * the OFF reader SPI. The tests cover round trips of normals, colours and 2-D points, a commented
 * Geomview quad cube, and the error text for a face index that is out of range.
 */
package edu.ucla.loni.ccb.shapeio.off;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.data.DataWriter;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.util.ShapeComparator;
import edu.ucla.loni.ccb.shapeio.ShapeIO;
import edu.ucla.loni.ccb.shapeio.off.plugin.OffAsciiShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.off.plugin.OffAsciiShapeWriter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OffAsciiShapeTest {

	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	private File _file(String name, String text) throws IOException {
		File file = _folder.newFile(name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
		return file;
	}

	/**
	 * Coordinates are one row per dimension, and the edges are derived from the faces.
	 */
	private static Shape _shape(float[][] coords, int[][] faces) {
		IrregularPointSet points = new IrregularPointSet(coords);
		CGALFaceSet faceSet = new CGALFaceSet(points, faces);
		Shape shape = new ShapeImpl();
		shape.setVertices(points);
		shape.setEdges(faceSet.getEdges());
		shape.setFaces(faceSet);
		return shape;
	}

	private File _write(Shape shape, String name) throws IOException {
		File file = new File(_folder.getRoot(), name);
		DataWriter out = DataReaderWriterFactory.getDataWriter(file);
		OffAsciiShapeWriter writer = new OffAsciiShapeWriter(null);
		writer.setOutput(out);
		writer.write(shape);
		// The DataWriter is closed before returning, so the file is complete when it is read.
		out.close();
		return file;
	}

	private static Shape _read(File file) throws IOException {
		return ShapeIO.readSPI(file, new OffAsciiShapeReaderSpi(), null);
	}

	/** A mesh with vertex normals and colours written and read back. */
	@Test
	public void writeThenReadNormalsAndColors() throws Exception {
		Shape shape = _shape(new float[][] {{0f, 1f, 0f, 0f}, {0f, 0f, 1f, 0f}, {0f, 0f, 0f, 1f}},
				new int[][] {{0, 2, 1}, {0, 1, 3}, {1, 2, 3}, {0, 3, 2}});
		// One normal is not unit length, so an exact match shows the values are kept as written
		// and not normalised.
		float[][] normals = {{0f, 0f, -1f}, {0.5f, 0.5f, 0.5f}, {0f, 1f, 0f}, {-1f, 0f, 0f}};
		float[][] colors = {{1f, 0f, 0f, 1f}, {0f, 1f, 0f, 0.5f}, {0f, 0f, 1f, 1f}, {0.25f, 0.25f, 0.25f, 1f}};
		shape.getVertices().getAttributeSet().addAttribute(new FloatTupleArrayAttribute("VertexNormals", normals));
		shape.getVertices().getAttributeSet().addAttribute(new FloatTupleArrayAttribute("VertexColors", colors));

		Shape read = _read(_write(shape, "mesh.off"));
		ShapeComparator.areEqual(shape, read);
		// This overload compares each float[] row with equals, so values must match exactly.
		assertArrayEquals(normals, (float[][]) read.getVertices().getAttributeSet().getAttribute("VertexNormals").get());
		assertArrayEquals(colors, (float[][]) read.getVertices().getAttributeSet().getAttribute("VertexColors").get());
	}

	/** A 2-D mesh written as nOFF (dimension line ended) reads back. */
	@Test
	public void twoDimensionalNOffReads() throws Exception {
		// There are two rows, so the mesh is 2-D: a 2 by 1.5 rectangle split into two triangles.
		Shape shape = _shape(new float[][] {{0f, 2f, 2f, 0f}, {0f, 0f, 1.5f, 1.5f}}, new int[][] {{0, 1, 2}, {0, 2, 3}});
		File file = _write(shape, "flat.off");
		// There are 4 vertices and 2 faces, and the 5 edges are the rectangle's four sides plus
		// the shared diagonal. \R matches any line break.
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).matches("nOFF\\R2\\R4 2 5\\R[\\s\\S]*"));
		Shape read = _read(file);
		assertEquals(2, read.getVertices().getPointDimensions());
		ShapeComparator.areEqual(shape, read);
	}

	/** A Geomview quad-faced OFF file with comments and face colours. */
	@Test
	public void quadFacedOffReads() throws Exception {
		// The whole-line comment, the trailing "# last vertex", the blank line and the face colour
		// after the last face's indices must all be skipped.
		Shape read = _read(_file("cube.off", "# unit cube\nOFF\n8 6 12\n"
				+ "0 0 0\n1 0 0\n1 1 0\n0 1 0\n0 0 1\n1 0 1\n1 1 1\n0 1 1   # last vertex\n\n"
				+ "4 0 3 2 1\n4 4 5 6 7\n4 0 1 5 4\n4 1 2 6 5\n4 2 3 7 6\n4 3 0 4 7 0.5 0.5 0.5\n"));
		assertEquals(8, read.getVertices().size());
		assertEquals(6, read.getFaces().size());
		assertArrayEquals(new int[] {3, 0, 4, 7}, read.getFaces().getVertexIndices(5));
		assertArrayEquals(new float[] {0f, 1f, 1f}, read.getVertices().getPoint(7), 0f);
		// Twelve undirected edges are counted from the six quads, each shared edge once.
		assertEquals(12, read.getEdges().countUndirectedEdges());
	}

	/** A vertex index out of range is named with its line. */
	@Test
	public void vertexIndexOutOfRange() throws Exception {
		try {
			_read(_file("bad.off", "OFF\n3 1 3\n0 0 0\n1 0 0\n0 1 0\n3 0 1 3\n"));
			fail("accepted vertex index 3");
		} catch (IOException e) {
			assertEquals("OFF line 6: vertex index 3 is not one of the 3 vertices: \"3 0 1 3\"", e.getMessage());
		}
	}
}

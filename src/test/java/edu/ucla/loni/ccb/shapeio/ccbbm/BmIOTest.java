/*
 * Checks reading and writing of CCBBM text meshes through BmIO. A written tetrahedron is read back
 * and compared. A hand-written file with sparse vertex ids and per-vertex attribute groups is read
 * into dense indices and typed attributes. A malformed vertex line must produce an IOException
 * naming its line number and text. A caller's ProgressNotifier must reach 100 after a read.
 */
package edu.ucla.loni.ccb.shapeio.ccbbm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.util.ShapeComparator;
import edu.ucla.loni.ccb.shapeio.util.ProgressNotifier;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BmIOTest {

	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	/**
	 * Writes the text as ASCII into a new file under the temporary folder, which JUnit deletes
	 * after each test.
	 */
	private File _file(String name, String text) throws IOException {
		File file = _folder.newFile(name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
		return file;
	}

	/** A tetrahedron with coordinates that print exactly with six decimals. */
	private static Shape _tetrahedron() {
		// Points are given one row per coordinate, so the vertices are (0,0,0), (1.5,0,0),
		// (0,-2.25,0) and (0,0,0.125). These values are exact in binary.
		IrregularPointSet points = new IrregularPointSet(new float[][] {
				{0f, 1.5f, 0f, 0f}, {0f, 0f, -2.25f, 0f}, {0f, 0f, 0f, 0.125f}});
		CGALFaceSet faces = new CGALFaceSet(points, new int[][] {{0, 2, 1}, {0, 1, 3}, {1, 2, 3}, {0, 3, 2}});
		Shape shape = new ShapeImpl();
		shape.setVertices(points);
		// The edges are taken from the face set, so edges and faces describe the same mesh.
		shape.setEdges(faces.getEdges());
		shape.setFaces(faces);
		return shape;
	}

	/** Write then read a triangle mesh; vertex attribute groups are read back. */
	@Test
	public void writeThenReadWithVertexAttribute() throws Exception {
		Shape shape = _tetrahedron();
		String name = new File(_folder.getRoot(), "tetra.bm").getPath();
		BmIO.write(shape, name);
		ShapeComparator.areEqual(shape, BmIO.read(name));

		// BmShapeWriter writes no attributes; a file with per-vertex groups reads them.
		Shape read = BmIO.read(_file("attr.bm", "# CCBBM 1.0\r\n"
				+ "Vertex 10 0 0 0 {curv=(0.5) normal=(0 0 1)}\r\n"
				+ "Vertex 20 1 0 0 {curv=(-1.25) normal=(0 1 0)}\r\n"
				+ "\r\n"
				+ "Vertex 30 0 1 0 {curv=(2) normal=(1 0 0)}\r\n"
				+ "Face 1 10 20 30\r\n"));
		// The file's vertex ids 10, 20 and 30 become indices 0, 1 and 2. The blank line between
		// vertices is skipped.
		assertEquals(3, read.getVertices().size());
		assertArrayEquals(new int[] {0, 1, 2}, read.getFaces().getVertexIndices(0));
		// A one-value group becomes a FloatArrayAttribute, and a three-value group becomes a
		// FloatTupleArrayAttribute.
		FloatArrayAttribute curv = (FloatArrayAttribute) read.getVertices().getAttributeSet().getAttribute("curv");
		assertArrayEquals(new float[] {0.5f, -1.25f, 2f}, (float[]) curv.get(), 0f);
		FloatTupleArrayAttribute normal = (FloatTupleArrayAttribute) read.getVertices().getAttributeSet().getAttribute("normal");
		// Vertex index 1 is file id 20, whose normal is (0 1 0).
		assertArrayEquals(new float[] {0f, 1f, 0f}, normal.getFloat(1), 0f);
	}

	/** A non-numeric vertex line gives an IOException naming the line. */
	@Test
	public void nonNumericVertexLineIsNamed() throws Exception {
		try {
			BmIO.read(_file("bad.bm", "# CCBBM 1.0\nVertex 1 0 0 0\nVertex 2 x 0 0\n"));
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("line 3") && e.getMessage().contains("Vertex 2 x 0 0"));
		}
	}

	/** The caller's progress notifier reaches the parser. */
	@Test
	public void progressNotifierReachesParser() throws Exception {
		ProgressNotifier progress = new ProgressNotifier();
		// This file has no "# CCBBM 1.0" header line and still parses.
		BmIO.read(_file("p.bm", "Vertex 1 0 0 0\nVertex 2 1 0 0\nVertex 3 0 1 0\nFace 1 1 2 3\n"), progress);
		assertEquals(100, progress.getProgress());
	}
}

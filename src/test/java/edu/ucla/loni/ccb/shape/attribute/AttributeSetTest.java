/*
 * Builds one-triangle shapes whose vertex point set carries a float Intensity attribute plus one
 * attribute chosen by the caller, and whose shape-level attribute set holds TimeStamp and
 * startVertexIndices. The test reads these back by id and by type and checks the order in which
 * ids are listed. It then uses ShapeComparator.areEqual, which reports a difference by throwing,
 * to match two identical triangles and to tell the triangle apart from three others. Each of those
 * differs in one coordinate, one attribute name or one attribute type.
 */
package edu.ucla.loni.ccb.shape.attribute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.util.ShapeComparator;

public class AttributeSetTest {

	/**
	 * x sets the first vertex's x coordinate, so two triangles built with different x differ in
	 * exactly one coordinate and nothing else.
	 */
	private static Shape triangle(float x, IAttribute vertexAttribute) {
		// Rows are the x, y and z axes and columns are vertices, so the vertices are (x,0,0),
		// (1,0,0) and (0,1,0).
		IrregularPointSet points = new IrregularPointSet(new float[][] { { x, 1, 0 }, { 0, 0, 1 }, { 0, 0, 0 } });
		points.getAttributeSet().addAttribute(new FloatArrayAttribute("Intensity", new float[] { 1, 2, 3 }));
		points.getAttributeSet().addAttribute(vertexAttribute);
		CGALFaceSet faces = new CGALFaceSet(points, new int[][] { { 0, 1, 2 } });
		Shape shape = new ShapeImpl();
		shape.setVertices(points);
		shape.setEdges(faces.getEdges());
		shape.setFaces(faces);
		shape.getAttributeSet().addAttribute(new IntAttribute("TimeStamp", 7));
		shape.getAttributeSet().addAttribute(new IntArrayAttribute("startVertexIndices", new int[] { 0 }));
		return shape;
	}

	/**
	 * Per-vertex float, tuple and shape-level int attributes read back; ids of a type come in
	 * insertion order; ShapeComparator tells equal shapes from ones differing in one coordinate or
	 * one attribute.
	 */
	@Test
	public void attributesAndComparison() throws Exception {
		float[][] normals = { { 0, 0, 1 }, { 0, 0, 1 }, { 0, 0, 1 } };
		Shape shape = triangle(0, new FloatTupleArrayAttribute("VertexNormals", normals));
		AttributeSet vertexAttributes = shape.getVertices().getAttributeSet();
		// Curvature is added after the two attributes set in triangle, making the id order
		// Intensity, VertexNormals, Curvature.
		vertexAttributes.addAttribute(new FloatArrayAttribute("Curvature", new float[3]));

		assertEquals(3, vertexAttributes.size());
		// getIdsAsVector keeps only ids whose attribute is of the given class, in insertion order,
		// so the tuple attribute VertexNormals is left out.
		assertEquals(Arrays.asList("Intensity", "Curvature"), vertexAttributes.getIdsAsVector(FloatArrayAttribute.class));
		assertEquals(Arrays.asList("Intensity", "VertexNormals", "Curvature"), Collections.list(vertexAttributes.getIds()));
		FloatArrayAttribute intensity = (FloatArrayAttribute) vertexAttributes.getAttribute("Intensity");
		assertEquals(2f, intensity.getFloat(1), 0f);
		assertEquals(3L, intensity.size());
		FloatTupleArrayAttribute tuples = (FloatTupleArrayAttribute) vertexAttributes.getAttribute("VertexNormals");
		// assertSame shows the attribute holds the very array passed in, so later writes to
		// normals change the attribute too.
		assertSame(normals, tuples.get());
		assertArrayEquals(new float[] { 0, 0, 1 }, tuples.getFloat(2), 0f);
		assertEquals(7, shape.getAttributeSet().getAttribute("TimeStamp").get());
		assertArrayEquals(new int[] { 0 }, (int[]) shape.getAttributeSet().getAttribute("startVertexIndices").get());

		// There is no return value to check: this passes as long as areEqual does not throw.
		ShapeComparator.areEqual(triangle(0, new FloatTupleArrayAttribute("VertexNormals", normals)),
				triangle(0, new FloatTupleArrayAttribute("VertexNormals", normals)));
		// The three shapes differ from the reference only by the first vertex at x = 0.5, by the
		// attribute name VertexColors, and by an int tuple attribute under the same name.
		Shape[] different = { triangle(0.5f, new FloatTupleArrayAttribute("VertexNormals", normals)),
				triangle(0, new FloatTupleArrayAttribute("VertexColors", normals)),
				triangle(0, new IntTupleArrayAttribute("VertexNormals", new int[3][3])) };
		for (Shape other : different) {
			// fail throws AssertionError, which is an Error and not an Exception, so the catch
			// below cannot swallow a wrong "equal" result.
			try {
				ShapeComparator.areEqual(triangle(0, new FloatTupleArrayAttribute("VertexNormals", normals)), other);
				fail("shapes reported equal");
			} catch (Exception expected) {
			}
		}
	}
}

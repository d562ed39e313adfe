/*
 * Checks the conversion from a shape to a metadata node tree and back, and that malformed trees
 * are refused. A point set survives the round trip unchanged. A tree whose root has the wrong
 * name, or whose shape node lacks a point set, makes toShape throw IIOInvalidTreeException.
 */
package edu.ucla.loni.ccb.shapeio;

import static org.junit.Assert.*;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadataNode;

import org.junit.Test;
import org.w3c.dom.Node;

public class ShapeIOMetadataConversionsTest {

	/** The points of a small shape survive toTree and toShape. */
	@Test
	public void roundTripsPoints() throws IIOInvalidTreeException {
		// The tiny value 6e-7 and the negative -5.5 test exact float transfer. The zero delta
		// below makes the comparison bit-for-bit.
		float[][] coords = { { 1f, 4f }, { 2f, -5.5f }, { 3f, 6e-7f } };
		Shape shape = new ShapeImpl();
		shape.setVertices(new IrregularPointSet(coords));
		Node tree = ShapeIOMetadataConversions.toTree(shape);
		Shape back = ShapeIOMetadataConversions.toShape(tree);
		float[][] points = back.getVertices().getPoints();
		assertEquals(coords.length, points.length);
		for (int i = 0; i < coords.length; i++) {
			assertArrayEquals(coords[i], points[i], 0f);
		}
	}

	/** A tree with a wrong root, or without a point set, is refused. */
	@Test
	public void refusesMalformedTrees() {
		try {
			ShapeIOMetadataConversions.toShape(new IIOMetadataNode("other"));
			fail("wrong root");
		} catch (IIOInvalidTreeException expected) {
		}
		// The root name is correct and a shape node is present. Only the point set child is
		// missing, so this rejection comes from that absence alone.
		IIOMetadataNode root = new IIOMetadataNode(ShapeIOMetadataFormat.NATIVE_METADATA_FORMAT_NAME);
		root.appendChild(new IIOMetadataNode(ShapeIOMetadataFormat.SHAPE_NODE_NAME));
		try {
			ShapeIOMetadataConversions.toShape(root);
			fail("no point set");
		} catch (IIOInvalidTreeException expected) {
		}
	}
}

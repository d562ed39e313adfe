/*
 * Clones an IrregularPointSet into an Irregular1DArrayPointSet and checks the class, size and
 * coordinates of the copy. It also checks that the copy shares the same attribute set object and
 * keeps the common attribute aliases, where an alias set to null is gone.
 */
package edu.ucla.loni.ccb.shape.geometry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;

public class PointSetFactoryTest {

	/** The clone has the points, the attribute set and the common-attribute aliases. */
	@Test
	public void clonesPointsAttributesAndAliases() {
		float[][] coords = { { 0, 1, 2 }, { 3, 4, 5 }, { 6, 7, 8 } };
		IrregularPointSet original = new IrregularPointSet(coords);
		original.getAttributeSet().addAttribute(new FloatTupleArrayAttribute("VertexNormals", new float[3][3]));
		original.setCommonAttributeName("normal", "VertexNormals");
		original.setCommonAttributeName("colour", "VertexColors");
		// Setting an alias to null removes it, which leaves only "normal" at 661.
		original.setCommonAttributeName("colour", null);

		IPointSet copy = PointSetFactory.clonePointSet(original, Irregular1DArrayPointSet.class);

		assertEquals(Irregular1DArrayPointSet.class, copy.getClass());
		assertEquals(3, copy.size());
		for (int d = 0; d < 3; d++) {
			assertArrayEquals(coords[d], copy.getPoints()[d], 0f);
		}
		// assertSame means the copy shares the attribute set, so adding an attribute through
		// either point set shows in both.
		assertSame(original.getAttributeSet(), copy.getAttributeSet());
		assertEquals("VertexNormals", copy.getCommonAttributeName("normal"));
		assertEquals(null, copy.getCommonAttributeName("colour"));
		assertArrayEquals(new String[] { "normal" }, ((Irregular1DArrayPointSet) copy).getCommonAttributes());
	}
}

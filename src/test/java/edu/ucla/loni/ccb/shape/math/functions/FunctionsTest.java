/*
 * Checks an affine map and its inverse on a 3-D point, approximate equality of affine maps, and a
 * bivariate polynomial composed with a one-input scale. Each test builds small objects, evaluates
 * them into caller-supplied float arrays and compares the results with hand-computed values.
 */
package edu.ucla.loni.ccb.shape.math.functions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * An affine transform, its inverse and equality; a polynomial in a composition.
 */
public class FunctionsTest {

	/** x -> L x + t and back: the inverse undoes the translation first, then the linear part. */
	@Test
	public void affineTransformAndInverse() {
		// The matrix sends (x, y, z) to (-y, x, 2z). For (1, 1, 1) that gives (-1, 1, 2), and
		// adding (1, 2, 3) gives (0, 3, 5).
		double[][] rotateAndStretch = { { 0, -1, 0 }, { 1, 0, 0 }, { 0, 0, 2 } };
		AffineTransform affine = new AffineTransform(new LinearTransform(rotateAndStretch),
				new Translation(new double[] { 1, 2, 3 }));
		float[] out = new float[3];
		affine.evaluate(new float[] { 1, 1, 1 }, out);
		assertArrayEquals(new float[] { 0, 3, 5 }, out, 1e-6f);

		// The inverse subtracts (1, 2, 3) from (0, 3, 5) to get (-1, 1, 2), then undoes the
		// rotation and the factor 2 to return to (1, 1, 1).
		IBijectiveFunction inverse = affine.getInverse();
		float[] back = new float[3];
		inverse.evaluate(out, back);
		assertArrayEquals(new float[] { 1, 1, 1 }, back, 1e-6f);
		// evaluating in place is allowed
		inverse.evaluate(out, out);
		assertArrayEquals(new float[] { 1, 1, 1 }, out, 1e-6f);

		// A difference of 1e-6 in one translation component still counts as equal, while a
		// difference of 0.1 does not.
		assertTrue(affine.equals(new AffineTransform(new LinearTransform(rotateAndStretch),
				new Translation(new double[] { 1, 2, 3.000001 }))));
		assertFalse(affine.equals(new AffineTransform(new LinearTransform(rotateAndStretch),
				new Translation(new double[] { 1, 2, 3.1 }))));
	}

	/** A polynomial of (u, v) has one output, so it composes with a function of one input. */
	@Test
	public void bivariatePolynomialHasOneOutput() {
		// p(u, v) = 1 + 2u + 3v + 4uv, stored v-major
		BivariatePolynomial p = new BivariatePolynomial(2, 2, new double[] { 1, 2, 3, 4 });
		// The assertion expects twice p's value, so the scale is applied to p's output.
		Composition doubled = new Composition(new AnisotropicScale(new double[] { 2 }), p);
		float[] out = new float[1];
		doubled.evaluate(new float[] { 1, 2 }, out);
		// p(1, 2) = 1 + 2 + 6 + 8 = 17, which the scale doubles to 34.
		assertEquals(2 * (1 + 2 + 6 + 8), out[0], 1e-5f);
		p.getPartial(BivariatePolynomial.U_INDEX).evaluate(new float[] { 1, 2 }, out);
		// dp/du = 2 + 4v, which is 10 at v = 2.
		assertEquals(2 + 4 * 2, out[0], 1e-5f);
	}
}

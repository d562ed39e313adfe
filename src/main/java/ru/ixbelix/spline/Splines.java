/*
 * Keeps the coefficients of count splines in one double array, one block of vectorLength() reals
 * per spline, and hands out views of single blocks.
 */
package ru.ixbelix.spline;

import ru.ixbelix.util.data.DoubleVector;
import ru.ixbelix.util.data.RealVector;

/**
 * A set of <code>count</code> splines on one body, their coefficient vectors kept one after
 * another.
 */
public class Splines extends BaseSpline {

	/** The number of splines. */
	public final int count;
	
	private final double[] data;
	
	/**
	 * Creates <code>count</code> splines on the body with zero coefficients.
	 */
	public Splines(SplineBody body, int count) {
		super(body);
		this.count = count;
		data = new double[count * body.vectorLength()];
	}
	
	/**
	 * Returns the coefficient vector of spline <code>i</code>, a view of this set.
	 */
	public final RealVector vector(int i) {
		
		int length = body().vectorLength();
		// Example: with vectorLength() 7, vector(2) views array elements 14 to 20 with step 1, and
		// writes through it go straight into data.
		return new DoubleVector(data, length, i * length, 1);
	}
}

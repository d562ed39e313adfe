/*
 * Pairs a body with one coefficient vector. value() hands that vector to the body, which alone
 * knows how the coefficients are laid out.
 */
package ru.ixbelix.spline;

import ru.ixbelix.util.data.DoubleVector;
import ru.ixbelix.util.data.RealVector;

/**
 * A spline: its body and its coefficient vector.
 */
public class Spline extends BaseSpline {

	private final RealVector vector;
	
	/**
	 * Creates a spline on the body with a new zero-filled coefficient vector.
	 */
	public Spline(SplineBody body) {
		// The new DoubleVector is exactly body.vectorLength() long, so the body can read every
		// coefficient it expects.
		this(body, new DoubleVector(body.vectorLength()));
	}
	
	/**
	 * Creates a spline on the body whose coefficients are kept in the given vector.
	 */
	public Spline(SplineBody body, RealVector vector) {
		super(body);
		vector.ensureLength(body.vectorLength());
		this.vector = vector;
	}
	
	/**
	 * Returns the value of the spline at <code>x</code>.
	 */
	public double value(double x) {
		
		return body().value(vector, x);
	}
	
	/**
	 * Returns the coefficient vector.
	 */
	public final RealVector vector() {
		
		return vector;
	}
}

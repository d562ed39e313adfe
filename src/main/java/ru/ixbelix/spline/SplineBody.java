/*
 * Abstract reader of coefficient vectors: a subclass fixes vectorLength() and evaluates a spline
 * from a vector of that length, so one body serves any number of Spline and Splines objects.
 */
package ru.ixbelix.spline;

import java.io.Serializable;

import ru.ixbelix.util.data.RealVector;

/**
 * The part of a spline shared by all splines of one kind on one mesh: it fixes the number and the
 * meaning of the reals that describe one spline.
 */
public abstract class SplineBody implements Serializable {
	
	protected SplineBody() {
		super();
	}

	/**
	 * Returns the value at <code>x</code> of the spline described by <code>vector</code>.
	 */
	public abstract double value(RealVector vector, double x);
	
	/**
	 * Returns the number of reals that describe one spline.
	 */
	public abstract int vectorLength();
}

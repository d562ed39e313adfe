/*
 * Holds the SplineBody shared by a single spline and by a set of splines; subclasses keep the
 * coefficients and read them through body().
 */
package ru.ixbelix.spline;

import java.io.Serializable;

/**
 * Common base of a spline and of a set of splines: the body that tells how their coefficient
 * vectors are to be read.
 */
public abstract class BaseSpline implements Serializable {

	private final SplineBody body;
	
	/**
	 * Creates a spline (or set of splines) on the given body.
	 */
	protected BaseSpline(SplineBody body) {
		super();
		this.body = body;
	}
	
	/**
	 * Returns the body of the spline.
	 */
	public final SplineBody body() {
		
		return body;
	}
}

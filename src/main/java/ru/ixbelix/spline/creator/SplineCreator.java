/*
 * Base for turning vectors of source values into spline coefficient vectors shaped by an attached
 * SplineBody. Subclasses implement calculate and sourceSize. Each construct method requires the
 * prepared flag and checks the input against sourceSize. It then allocates results over the shared
 * body and calls calculate once per vector. Attaching a new body clears the flag.
 */
package ru.ixbelix.spline.creator;

import java.io.Serializable;

import ru.ixbelix.spline.Spline;
import ru.ixbelix.spline.SplineBody;
import ru.ixbelix.spline.Splines;
import ru.ixbelix.util.data.RealVector;
import ru.ixbelix.util.data.RealVectors;

/**
 * Calculate (create) spline function values (coefficients)
 */
public abstract class SplineCreator implements Serializable, Cloneable {

	protected SplineCreator() {
		
		super();
	}

	protected void attachSplineBody(SplineBody body_) {

		body = body_;
		prepared = false;
	}
	
	public abstract void calculate(RealVector source, RealVector results);
	public abstract double calculationCost();
	
	/**
	 * Shallow copy, so the clone shares the same SplineBody.
	 */
	public Object clone() {
		
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			
			return null;  // should not be
		}
	}
	
	public final Spline constructSpline(RealVector source) {
		
		ensurePrepared();
		source.ensureLength(sourceSize());
		Spline result = new Spline(body);
		calculate(source, result.vector());
		
		return result;
	}
	
	/**
	 * Each of the dim components, each sourceSize long, becomes one spline.
	 */
	public final Splines constructSplinesByColumns(RealVectors source) {
		
		ensurePrepared();
		source.ensureSize(sourceSize());
		int dim = source.dimension;
		
		Splines result = new Splines(body, dim);
		
		for (int i = 0; i < dim; i++) {
			
			calculate(source.component(i), result.vector(i));
		}
		
		return result;
	}
	
	/**
	 * Each of the size row vectors must have dimension sourceSize and yields one spline.
	 */
	public final Splines constructSplinesByRows(RealVectors source) {
		
		ensurePrepared();
		source.ensureDimension(sourceSize());
		int size = source.size;
		
		Splines result = new Splines(body, size);
		
		for (int i = 0; i < size; i++) {
			
			calculate(source.vector(i), result.vector(i));
		}
		
		return result;
	}
	
	public final void ensurePrepared() {
		
		if(!prepared)
			throw new IllegalStateException(
					"The creator doesn't prepered yet");
	}
	
	public final boolean isPrepared() {
		
		return prepared;
	}
	
	protected final void setPrepared(boolean value) {

		prepared = value;
	}
	
	public abstract int sourceSize();
	
	public final SplineBody splineBody() {

		return body;
	}
	
	public final int targetSize() {

		return body.vectorLength();
	}

	private SplineBody body = null;
	private boolean prepared = false;
}

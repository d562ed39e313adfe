/*
 * Smoothing SplineCreator that hands weights, solver preparation and parameter reporting to the
 * SmoothingPreparator that subclasses store in preparator. The creator's prepared flag follows
 * those calls: setting weights clears it, and preparing the solver sets it once the preparator
 * succeeds.
 */
package ru.ixbelix.spline.creator;

import ru.ixbelix.spline.Spline;
import ru.ixbelix.util.CalculatingException;
import ru.ixbelix.util.data.RealVector;

public abstract class SmoothingSplineCreator extends SplineCreator {
	
	protected SmoothingSplineCreator() {
		super();
	}

	public abstract double calculate(RealVector data, RealVector result,
			double smoothingParameter) throws CalculatingException;
	
	/**
	 * Deep-copies the preparator so that a clone never shares solver state, then marks the copy
	 * unprepared.
	 */
	public Object clone() {
				
		SmoothingSplineCreator clone = (SmoothingSplineCreator)super.clone();
		if(preparator != null) clone.preparator = (SmoothingPreparator)(preparator.clone());
		clone.setPrepared(false);
		
		return clone;
	}
	
	/**
	 * A parameter of zero or below prepares the solver at 0 and ignores weights. Any other
	 * parameter sets the weights, leaving the creator unprepared, before calculate runs.
	 */
	public Spline constructSpline(Object data, double smoothingParameter,
			Object weights) throws CalculatingException {
		
		if(smoothingParameter <= 0) {

			prepareSolver(0);
			return constructSpline(RealVector.by(data));
		}
		else {
			
			prepareWeights(weights);
			return constructSpline(RealVector.by(data), smoothingParameter);
		}
	}
	
	public final Spline constructSpline(RealVector data, double smoothingParameter)
			throws CalculatingException {

		Spline result = new Spline(splineBody());
		calculate(data, result.vector(), smoothingParameter);
		
		return result;
	}
	
	public final SmoothingPreparator preparator() {

		return preparator;
	}
	
	public final void prepareSolver(double smoothingParameter)
			throws CalculatingException {
		
		preparator.prepareSolver(smoothingParameter);
		setPrepared(true);
	}
	
	public final void prepareWeights(Object weights) {
		
		preparator.prepareWeights(weights);
		setPrepared(false);
	}
	
	public final double smoothingParameter() {

		return preparator.smoothingParameter();
	}
	
	public final int sourceSize() {

		return preparator.sourceSize;
	}
		
	protected SmoothingPreparator preparator = null;
}

/*
 * Holds the weights and smoothing scale for a solver over sourceSize values, and searches for a
 * smoothing parameter whose weighted residual norm meets a target. Subclasses supply prepareSolver
 * and solve. selectSmoothingParameter alternates prepareSolver(s) and solve, reusing end for both
 * the residual and the normalised scratch vector. prepareWeights and clone both clear
 * solverPrepared, so the solver must be prepared again after either. The accuracy tolerance is
 * static and is shared by every instance.
 */
package ru.ixbelix.spline.creator;

import java.io.Serializable;

import ru.ixbelix.util.CalculatingException;
import ru.ixbelix.util.data.DoubleVector;
import ru.ixbelix.util.data.FloatVector;
import ru.ixbelix.util.data.RealMath;
import ru.ixbelix.util.data.RealPointer;
import ru.ixbelix.util.data.RealVector;

public abstract class SmoothingPreparator
		implements Serializable, Cloneable {

	public final int sourceSize;	
	
	protected double matrixMultiple = 1;
	protected double weightMultiple = 0;
	protected RealVector weights = null;
	protected boolean solverPrepared = false;
	
	protected SmoothingPreparator(int sourceSize) {
		super();
		this.sourceSize = sourceSize;
	}

	public abstract double calculationCost();
	
	/**
	 * The copy shares the weights reference from the shallow super.clone but is marked unprepared.
	 */
	public Object clone() {
		try {
			SmoothingPreparator clone = (SmoothingPreparator)super.clone();
			clone.solverPrepared = false;
			return clone;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	
	public final void ensureSolverPrepared() {
		
		if(!isSolverPrepared())
			throw new IllegalStateException("You should prepare solver before use");
	}
	
	public static double getAccuracy() {

		return accuracy;
	}
	
	/**
	 * Each term is divided by its weight; with no weights this falls back to the plain product.
	 * Both vectors are walked from their pointer start.
	 */
	private double innerProduct(RealVector vector1, RealVector vector2) {
		
		RealPointer p1 = vector1.pointer();
		RealPointer p2 = vector2.pointer();
		
		if(weights == null) return RealMath.innerProduct(p1, p2, sourceSize);
		
		double product = 0;
		
		for (int i = 0; i < sourceSize; i++, p1.next(), p2.next()) {
			product += p1.get() / weights.get(i) * p2.get();
		}
		
		return product;
	}
	
	public final boolean isSolverPrepared() {

		return solverPrepared;
	}
	
	/**
	 * Splits the parameter into two factors. Infinity gives matrix 0 and weight 1. Below 1, 0.5
	 * gives matrix 1 and weight 0.5. At or above 1, 4 gives matrix 0.25 and weight 1. Negative
	 * values throw.
	 */
	protected void prepareMultiples(double smoothingParameter) {
		
		if(smoothingParameter == Double.POSITIVE_INFINITY) {
			
			matrixMultiple = 0;
			weightMultiple = 1;
		}
		else if (!(smoothingParameter < 0)) {
			
			matrixMultiple = smoothingParameter < 1 ? 1 : 1 / smoothingParameter;
			weightMultiple = smoothingParameter < 1 ? smoothingParameter : 1;	
		}
		else 
			throw new IllegalArgumentException("Incorrect smoothing parameter");
	}
	
	public abstract void prepareSolver(double smoothingParameter)
			throws CalculatingException;

	/**
	 * Values are copied into float storage after the length check, and each must be strictly
	 * positive. Null removes weighting.
	 */
	public void prepareWeights(Object weights_) {

		solverPrepared = false;
		
		if(weights_ == null) {
			
			weights = null;
			return;
		}
		
		RealVector ws = RealVector.by(weights_);
		ws.ensureLength(sourceSize);
		weights = new FloatVector(new float[sourceSize]);
		
		for (int i = 0; i < sourceSize; i++) {
			
			double w = ws.get(i);
			
			if(w <= 0) throw new IllegalArgumentException(
					"Incorrect weight at position " + i);
			
			weights.set(i, w);
		}
	}
	
	public RealVector residual() {

		return new DoubleVector(sourceSize);
	}
	
	public double selectSmoothingParameter(RealVector data, double spreading,
			double approximateParameter, RealVector begin, RealVector end)
			throws CalculatingException {
		
		data.ensureLength(sourceSize);
		end.ensureLength(sourceSize);
		
		// The residual norm at infinity is the reference. If the target is within accuracy of it
		// or above it, infinity is returned without iterating.
		prepareSolver(Double.POSITIVE_INFINITY);
		solve(data, begin, end);
		double notSmoothed = Math.sqrt(innerProduct(end, end));		
		double aim = spreading * Math.sqrt(sourceSize);
		
		if(aim * (1 + accuracy) >= notSmoothed) return Double.POSITIVE_INFINITY;
		
		DoubleVector prev = new DoubleVector(new double[sourceSize]);
		
		for(double s = approximateParameter; ; ) {
			
			prepareSolver(s);
			solve(data, begin, end);
			
			double cur = Math.sqrt(innerProduct(end, end));
			double r = cur / aim;
			
			if(Math.abs(r - 1) <= accuracy) return s;
					
			// Scales the residual to unit weighted norm, so the second solve yields rd, its
			// weighted product with its own solved image.
			for (int i = 0; i < sourceSize; i++) {
				
				end.set(i, end.get(i) / cur);
			}
			
			double rs = cur / notSmoothed;
			solve(end, begin, prev);
			
			double rd = innerProduct(end, prev);
			if (rd >= 1 || rd < rs * 0.9)
				throw new CalculatingException(
						"Wrong behavior of the residual");
			
			// Multiplicative step. For example, rd 0.5 and r 2 multiply s by 0.5 / 1.5, a third.
			// Below the target, the step also uses rs, the ratio to the unsmoothed norm.
			if(r > 1) s *= (1 - rd) / (r - rd);
			else s *= (1 - rs + (rd - rs) * (1 - r) / (1 - rd)) / (r - rs);
		}
	}
	
	/**
	 * Only values strictly between 0 and 1 are stored, and any other value is ignored. The
	 * previous value is returned either way.
	 */
	public static double setAccuracy(double accuracy_) {

		double prev = accuracy;
		
		if (accuracy_ > 0 && accuracy_ < 1)
			accuracy = accuracy_;
		
		return prev;
	}
	
	/**
	 * Inverts prepareMultiples, so a parameter of 4 comes back as 1 / 0.25.
	 */
	public double smoothingParameter() {

		return weightMultiple < 1 ? weightMultiple :
				(matrixMultiple == 0 ? Double.POSITIVE_INFINITY: 1 / matrixMultiple);
	}

	public abstract void solve(RealVector input, RealVector buffer,
			RealVector output);
	
	private static double accuracy = 1E-1;
}

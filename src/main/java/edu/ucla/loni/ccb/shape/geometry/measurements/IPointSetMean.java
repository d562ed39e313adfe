package edu.ucla.loni.ccb.shape.geometry.measurements;

/**
 * The mean calculator for a PointSet interface
 */

public interface IPointSetMean {
	
	/**
	 * Calculates the mean of all the points in the set
	 * @return the mean of all the points in the set
	 */
	public float[] calculate();
}

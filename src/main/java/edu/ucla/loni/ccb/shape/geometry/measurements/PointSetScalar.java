package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.math.CalculationException;

/**
 * <code>PointSetScalar</code> is an interface which helps calculating a scalar
 * value for each point. It has two main methods.
 * First calculate method returns the entire array of the calculated values.
 * Second calculate method takes index of the point as argument and returns
 * the value for that particular point.
 */
public interface PointSetScalar {

    /**
     * Method <code>calculate</code> performs calculation of an array of
     * values for all points contained in point set to which this scalar belongs.
     *
     * @return an array of float with one value per point.
     * @throws CalculationException when algorithm runs into an error, calculation exception
     *                              is thrown with an appropriate message regarding the reason.
     */
    float[] calculate() throws CalculationException;


    /**
     * Method <code>calculate</code> performs calculation of the
     * value for the specific point contained in point set.
     *
     * @param index - index of the vertex, which information is required to be calculated.
     * @return the value calculated for that point.
     * @throws CalculationException when algorithm runs into an error, calculation exception
     *                              is thrown with an appropriate message regarding the reason.
     */
    float calculate(int index) throws CalculationException;

}

package edu.ucla.loni.ccb.shape.geometry.transformations;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.math.CalculationException;

/**
 * <p>
 * Produces a triangulated shape from the faces of a shape.
 * </p>
 */
public interface Resampler {

    /**
     * Whether resample is expected to succeed on the input; each implementation tests its own
     * condition.
     */
    boolean canResample();

    /**
     * @return the triangulated shape
     * @throws CalculationException
     * @throws InappropriateGeometryException
     */
    Shape resample() throws CalculationException,
            InappropriateGeometryException;

}

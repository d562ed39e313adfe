package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.math.CalculationException;

/**
 * The <code>FaceSetScalar</code> interface provides a common interface
 * for other classes to implement which calculate a scalar value
 * (for each face and/or overall) for an <code>IFaceSet</code>.  The 
 * calculations themselves are up to the implementing classes.
 * 
 * @see IFaceSet
 * @see Shape
 */
public interface FaceSetScalar
{
    /**
     * Calculate the scalar value for the IFaceSet with which this 
     * FaceSetScalar object was constructed.
     * 
     * @param faceNumber the index of the face (by number) on which
     *                   the calculation is performed.
     * 
     * @return <float> the scalar value of this calculation.
     * 
     * @throws CalculationException if the calculation fails.
     */
    public float calculate(int faceNumber)
    throws CalculationException;
    
    
    /**
     * Calculate the scalar value for the IFaceSet with which this 
     * FaceSetScalar object was constructed.
     * 
     * @return <float[]> the scalar values of this calculation;
     *         the index in the array reflects the face number on
     *         which the scalar was calculated; thus, the array
     *         is parallel to the faces in the {@link IFaceSet}.
     * 
     * @throws CalculationException if the calculation fails.
     */
    public float[] calculate()
    throws CalculationException;
} 
// end interface FaceSetScalar

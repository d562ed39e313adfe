package edu.ucla.loni.ccb.shape.math;

/**
 * This class holds some mathematical constants.
 * 
 */
public class Constants 
{
    /** An approximate value of pi. */ 
    public static final float PI      = 3.141590f;
    
    /** An approximate value of two-pi. */ 
    public static final float TWOPI   = 6.283180f;
    
    /** An approximate value used to convert radians to degrees. */ 
    public static final float RADIANS_TO_DEGREES = 57.295826f;    
}

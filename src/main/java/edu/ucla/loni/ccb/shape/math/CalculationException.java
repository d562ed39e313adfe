/*
 * Checked exception that the math classes raise when a computation fails; it carries a message
 * and, optionally, the exception that caused it.
 */
package edu.ucla.loni.ccb.shape.math;

/**
 * This exception is thrown when a computation cannot be carried out,
 * e.g. because its input is degenerate or a numerical method failed.
 */
public class CalculationException extends Exception
{
    /**
     * Serial version ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor sets message
     * 
     * @param message Descriptive message regarding this error
     */
    public CalculationException( String message )
    {
        super( message );
    }

    /**
     * Constructor sets message and throwable
     * 
     * @param message Descriptive message regarding this error
     * @param cause Throwable for error
     */
    public CalculationException( String message, Throwable cause )
    {
        // SplineInterpolation passes the spline library's exception here, so getCause() gives the
        // underlying error.
        super( message, cause );
    }
}

package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.ShapeException;

/**
 * This exception is thrown when there is something inappropriate about the
 * Geometry.
 */
public class InappropriateGeometryException extends ShapeException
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
    public InappropriateGeometryException( String message )
    {
        // Thrown by the Geometry constructor when the product of the dimension lengths differs
        // from the number of points.
        super( message );
    }

    /**
     * Constructor sets message and throawable
     * 
     * @param message Descriptive message regarding this error
     * @param cause Throwable for error
     */
    public InappropriateGeometryException( String message, Throwable cause )
    {
        // Passes both the message and the underlying cause on to ShapeException.
        super( message, cause );
    }

    /**
     * Constructor sets throwable
     * 
     * @param cause Throwable for error
     */
    public InappropriateGeometryException( Throwable cause )
    {
        // The cause is passed on with no message of its own.
        super( cause );
    }

}

package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.ShapeException;

/**
 * This exception is thrown when there is something indeterminate about the
 * Geometry.
 */

public class IndeterminateGeometryException extends ShapeException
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
	public IndeterminateGeometryException( String message )
    {
        // Carries only a descriptive message to ShapeException.
        super( message );
    }

    /**
     * Constructor sets message and throawable
     * 
     * @param message Descriptive message regarding this error
     * @param cause Throwable for error
     */
    public IndeterminateGeometryException( String message, Throwable cause )
    {
        // Passes both the message and the underlying cause on to ShapeException.
        super( message, cause );
    }

    /**
     * Constructor sets throwable
     * 
     * @param cause Throwable for error
     */
    public IndeterminateGeometryException( Throwable cause )
    {
        // The cause is passed on with no message of its own.
        super( cause );
    }
}

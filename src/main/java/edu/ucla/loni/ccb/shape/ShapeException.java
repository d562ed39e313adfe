/*
 * Roots the shape library's checked exceptions, so callers can catch every shape failure with one
 * clause.
 */
package edu.ucla.loni.ccb.shape;

/**
 * Base of the checked exceptions thrown when a shape or its geometry cannot be used.
 */
public class ShapeException extends Exception {

	/**
	 * Serial version ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param message Descriptive message regarding this error
	 */
	public ShapeException(String message) {
		super(message);
	}

	/**
	 * @param message Descriptive message regarding this error
	 * @param cause Throwable for error
	 */
	public ShapeException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause Throwable for error
	 */
	public ShapeException(Throwable cause) {
		// Following Exception(Throwable), the message becomes cause.toString() when the cause is
		// not null.
		super(cause);
	}
}

/*
 * Signals a request for a quantity the shape cannot supply; callers that catch ShapeException
 * catch it too.
 */
package edu.ucla.loni.ccb.shape;

/**
 * Thrown when a quantity is asked of a shape that does not define it, e.g. the centroid of a shape
 * without points.
 */
public class UndefinedShapeException extends ShapeException {

	/**
	 * Serial version ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param message Descriptive message regarding this error
	 */
	public UndefinedShapeException(String message) {
		super(message);
	}
}

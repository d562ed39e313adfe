package edu.ucla.loni.ccb.shape.math.functions.exception;

/**
 * Carries only a message and adds no fields or behaviour of its own.
 */
public class FunctionUndefinedException extends FunctionException {
	/**
	 * Generated serial version ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Construct an exception with the given <code>string</code> as the message.
	 * 
	 * @param string Message
	 */
	public FunctionUndefinedException(String string) {
		super(string);
	}
}

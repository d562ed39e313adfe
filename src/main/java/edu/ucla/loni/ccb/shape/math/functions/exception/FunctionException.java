/*
 * A checked exception for misuse of functions that carries only a message, which is passed
 * unchanged to Exception.
 */
package edu.ucla.loni.ccb.shape.math.functions.exception;

/**
 * Base class of the exceptions about functions: a function was used with the
 * wrong dimensions, or outside its domain.
 */
public class FunctionException extends Exception {

	/**
	 * Generated serial version ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Construct an exception with the given <code>string</code> as the message.
	 * 
	 * @param string Message
	 */
	public FunctionException(String string) {
		super(string);
	}
}

/*
 * Checked exception that only passes a message string to Exception; it adds no fields or behavior.
 */
package edu.ucla.loni.ccb.shape.geometry;

public class NoIntersectionException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public NoIntersectionException( String arg ) {
		super( arg );
	}
}

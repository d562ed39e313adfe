/*
 * Checked exception whose constructors pass a message, a cause, or both straight to Exception.
 */
package edu.ucla.loni.ccb.dx;

public class UnsupportedDXElementException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnsupportedDXElementException(String message) {
        super(message);
    }

    public UnsupportedDXElementException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnsupportedDXElementException(Throwable cause) {
        super(cause);
    }

}

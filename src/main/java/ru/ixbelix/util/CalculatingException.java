package ru.ixbelix.util;

/**
 * This exception specifies any errors occured during handling the result of calculation. 
 */
public class CalculatingException extends Exception {

    /**
     * Creates an exception with no detailing message.
     */
    public CalculatingException() {
    }

    /**
     * Creates an exception with detailing <code>message</code>.
     */
    public CalculatingException(final String message) {
        // Checked, unlike BreakIterationException, so callers must catch or declare it.
        super(message);
    }

}

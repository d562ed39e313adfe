package ru.ixbelix.util;

/**
 * This exception is thrown during iterations that should be broken before achieving the result.
 */
public class BreakIterationException extends RuntimeException {

    /**
     * Creates an exception with no detailing message.
     */
    public BreakIterationException() {
    }

    /**
     * Creates an exception with detailing <code>message</code>.
     */
    public BreakIterationException(final String message) {
        // Unchecked, so it can leave needStopIterations and the surrounding loop without every
        // caller declaring it.
        super(message);
    }

}

package ru.ixbelix.util;

/**
 * An object that controls flows of iterations as well as stops them depending on content of given or computed.
 */
public interface IterationController {

    /**
     * Completes an iterative process.
     */
    void finishIterations();

    /**
     * Access an accuracy limit to which its compared during an iterative process.
     */
    double getAccuracyLimit();

    /**
     * Determines if the iteration process needs to be broken by the iteration serial <code>number</code> and
     * its estimated <code>accuracy</code>.
     */
    boolean needStopIterations(int number, double accuracy) throws BreakIterationException;

    /**
     * Access a accuracy reached by iterative process at the moment of last call.
     */
    double reachedAccuracy();

    /**
     * Sets an accuracy limit to which its compared during an iterative process.
     */
    void setAccuracyLimit(double accuracyLimit);

    /**
     * Starts an iterative process.
     */
    void startIterations(int start, double accuracy);
}

package ru.ixbelix.util;

/**
 * Objects of this class typical provide control of iterations exclusively standing on the current accuracy value
 * and its limit.
 */
public class SimpleIterationController implements IterationController {

	// an accuracy limit specified to reach and keep
    private double accuracyLimit = 0.0;

    // a current and final accuracy value
    protected double accuracy = 0.0;

    /**
     * Creates a controller with zero accuracy limit.
     */
    public SimpleIterationController() {
        super();
    }

    /**
     * Creates a controller with the given accuracy limit.
     */
    public SimpleIterationController(final double accuracyLimit) {
        super();
        setAccuracyLimit(accuracyLimit);
    }

    /**
     * Completes an iterative process.
     */
    public void finishIterations() {}

    /**
     * Access an accuracy limit to which its compared during an iterative process.
     */
    public final double getAccuracyLimit() {
        return this.accuracyLimit;
    }

    /**
     * Determines if the iteration process needs to be broken by the iteration <code>number</code> and
     * its estimated <code>accuracy</code>.
     */
    public boolean needStopIterations(final int number, final double accuracy) {
        // Recorded on every call, so reachedAccuracy reports the last value whether or not
        // iterations stop.
        this.accuracy = accuracy;
        // The iteration number is ignored. With the default zero limit, only an accuracy of zero
        // or below stops.
        return accuracy <= this.accuracyLimit;
    }

    /**
     * Access a accuracy reached by iterative process at the moment of last call.
     */
    public final double reachedAccuracy() {
        return this.accuracy;
    }

    /**
     * Sets an accuracy limit to which its compared during an iterative process.
     */
    public final void setAccuracyLimit(final double accuracyLimit) {
        this.accuracyLimit = accuracyLimit;
    }

    /**
     * Starts an iterative process.
     */
    public void startIterations(final int number, final double accuracy) {
        // Only the initial accuracy is kept; the start number is ignored.
        this.accuracy = accuracy;
    }

}

package ru.ixbelix.util;

import java.text.DecimalFormat;

/**
 * This class is used to measure a time that elapsed from the restart moment, both in milliseconds.
 */
public class TimeCounter {

    private long startTime; // memorized time of start

    /**
     * Creates new counter with the new <code>startTime</code>.
     */
    public TimeCounter() {
        restart();
    }

    /**
     * Script a new value to the <code>startTime</code>.
     */
    public void restart() {
        // Wall-clock time, so a change of the system clock shifts the measured interval.
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Calculates time in milliseconds passed since last <code>startTime</code> assignment.
     */
    public long timeMillis() {
        return System.currentTimeMillis() - this.startTime;
    }

    /**
     * Calculates time passed since last <code>startTime</code> assignment, and
     * return it as a string in seconds.
     */
    public String toString() {
        return toString(timeMillis());
    }

    /**
     * Transforms time in milliseconds given in <code>millis</code> to string with proper format.
     */
    public static String toString(final long millis) {
        // Three decimals in seconds, e.g. 1234 ms gives "1.234"; the decimal separator follows the
        // default locale.
        return new DecimalFormat("0.000").format(millis / 1000.0);
    }

}

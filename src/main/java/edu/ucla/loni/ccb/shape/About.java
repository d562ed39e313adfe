/*
 * Reports the library version as a dotted string built from three static numbers.
 */
package edu.ucla.loni.ccb.shape;

/**
 * Version of the shape library.
 */
public class About {

    private static int _major = 1;

    private static int _minor = 0;

    private static int _patchlevel = 0;

    /**
     * Returns major.minor.patch, here "1.0.0".
     */
    public static String version() {
        // Starting the expression with a String makes each + concatenate the ints instead of
        // adding them.
        return "" + _major + "." + _minor + "." + _patchlevel;
    }
}

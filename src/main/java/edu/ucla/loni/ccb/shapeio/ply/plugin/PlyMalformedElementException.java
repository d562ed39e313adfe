package edu.ucla.loni.ccb.shapeio.ply.plugin;

/** Indicates that an element within a PLY data file has a malformed value (i.e., one
 * that prevents correct data parsing).
 * 
 */
public class PlyMalformedElementException extends Exception {

    /**
     * Checked exception for an element value that cannot be parsed.
     */
    public PlyMalformedElementException (String message) {
        super (message);
    }

    public PlyMalformedElementException (String message, Throwable cause) {
        super (message, cause);
    }

    public PlyMalformedElementException (Throwable cause) {
        super (cause);
    }

}

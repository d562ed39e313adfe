package edu.ucla.loni.ccb.shapeio.ply.plugin;

/** Indicates that the header of a PLY data file is malformed in
 * some way (e.g., the keyword "format" is expected at the top of
 * the header but instead, the keyword "coformat is encountered), 
 * or an error occurred while creating the in-memory representation
 * of the header.
 * 
 */
public class PlyMalformedHeaderException extends Exception 
{
    /**
     * Checked exception for a header that cannot be parsed or modeled, thrown before any element
     * data is read.
     */
    public PlyMalformedHeaderException (String message) 
    {
        super (message);
    }

    public PlyMalformedHeaderException (String message, Throwable cause) 
    {
        super (message, cause);
    }

    public PlyMalformedHeaderException (Throwable cause) 
    {
        super (cause);
    }

}

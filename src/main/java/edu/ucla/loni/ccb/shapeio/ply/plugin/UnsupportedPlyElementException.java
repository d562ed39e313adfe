package edu.ucla.loni.ccb.shapeio.ply.plugin;

/** Indicates that the element type of a data stream 
 * is not supported (e.g., points) by this reader.
 * 
 */
public class UnsupportedPlyElementException extends Exception 
{
    public UnsupportedPlyElementException (String message) 
    {
        super (message);
    }

    public UnsupportedPlyElementException (String message, Throwable cause) 
    {
        super (message, cause);
    }

    public UnsupportedPlyElementException (Throwable cause) 
    {
        super (cause);
    }

}

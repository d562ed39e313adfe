/*
 * Header entry holding one comment line, copied on the way in and out and rendered exactly as
 * stored.
 */
package edu.ucla.loni.ccb.shapeio.ply.model;

public class PlyComment extends PlyHeaderContent
{
    private String _comment;
    
    public PlyComment (String comment)
    {
        // A null argument throws NullPointerException from the String copy constructor.
        _comment = new String (comment);
    }
    
    public String get ()
    {
        return new String (_comment);
    }
    
    public String toString ()
    {
        return new String (_comment);
    }
}

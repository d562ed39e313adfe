/*
 * Header entry that always renders as the end_header keyword.
 */
package edu.ucla.loni.ccb.shapeio.ply.model;

public class PlyEndOfHeader extends PlyHeaderContent
{
    public String get ()
    {
        return toString ();
    }
    
    public String toString ()
    {
        return PlyCommon.END_HEADER_STRING;
    }
}

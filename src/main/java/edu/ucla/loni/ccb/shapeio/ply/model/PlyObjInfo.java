/*
 * Header entry holding one obj_info line; the text is copied on the way in and out and rendered
 * unchanged.
 */
package edu.ucla.loni.ccb.shapeio.ply.model;

public class PlyObjInfo extends PlyHeaderContent
{
    private String _info;
    
    public PlyObjInfo (String info)
    {
        _info = new String (info);
    }
    
    public String get ()
    {
        return new String (_info);
    }
    
    public String toString ()
    {
        return new String (_info);
    }
}

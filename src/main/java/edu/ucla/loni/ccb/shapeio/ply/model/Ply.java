/*
 * Holds a header together with the element records that follow it; both getters return the stored
 * objects themselves, not copies.
 */
package edu.ucla.loni.ccb.shapeio.ply.model;

import java.util.ArrayList;

public class Ply
{
    private PlyHeader _header;
    private ArrayList<PlyElement> _elements;
    
    public Ply (PlyHeader header, ArrayList elements)
    {
        _header = header;
        _elements = elements;
    }
        
    public PlyHeader getHeader ()
    {
        return _header;
    }
    
    public ArrayList getElements ()
    {
        return _elements;
    }
}

/*
 * Element record for faces; it only passes its name to PlyElement.
 */
package edu.ucla.loni.ccb.shapeio.ply.model;

public class PlyFaceElement extends PlyElement
{    
    public PlyFaceElement (String name)
    {
        super (name);
    }    
}

/*
 * Element record for vertices; it only passes its name to PlyElement.
 */
package edu.ucla.loni.ccb.shapeio.ply.model;

public class PlyVertexElement extends PlyElement
{    
    public PlyVertexElement (String name)
    {
    	super (name);
    }    
}

/*
 * Named element record built on AttributeSet; the vertex and face record classes extend it without
 * adding behavior.
 */
package edu.ucla.loni.ccb.shapeio.ply.model;

import edu.ucla.loni.ccb.shape.attribute.AttributeSet;

public class PlyElement extends AttributeSet
{
    private String _name;
    
    public PlyElement (String elementName)
    {
        _name = new String (elementName);
    }

    public String getName ()
    {
        return new String (_name);
    }
    
    public String toString ()
    {
        // Gives a display label such as "Element: vertex", not PLY header syntax.
        return "Element: " + _name;
    }
}

/*
 * Header entry declaring one element: its name, how many records it has, and its property
 * descriptions in the order they were added. toString renders the element line followed by one
 * property line per property, and PlyHeader places that text in its header output.
 */
package edu.ucla.loni.ccb.shapeio.ply.model;

import java.util.ArrayList;

public class PlyElementDescription extends PlyHeaderContent
{
    private String _name;
    private int _count = 0;
    private ArrayList<PlyPropertyDescription> _properties;
    
    public PlyElementDescription (String name, int count)
    {
        _properties = new ArrayList<> ();
        _name = new String (name);
        _count = count;
    }
    
    public void addProperty (PlyPropertyDescription property)
    {
        _properties.add (property);
    }
    
    public ArrayList<PlyPropertyDescription> getProperties ()
    {
        // Returns the live list, so adding to it changes this description and its rendered text.
        return _properties;
    }
    
    public String getName ()
    {
        return new String (_name);
    }
    
    public PlyPropertyDescription getProperty (String name)
    {
        // Linear scan that returns the first property whose name matches exactly, so with
        // duplicate names the earlier one wins; returns null when none matches.
        PlyPropertyDescription prop = null;
        for (PlyPropertyDescription p : _properties)
        {
            if (p.getName ().equals (name))
            {
                prop = p;
                break;
            }
        }
        return prop;
    }
    
    public String get ()
    {
        return toString ();
    }
    
    public int size ()
    {
        // This is the declared record count, not the number of properties.
        return _count;
    }
    
    public String toString ()
    {
        StringBuffer buf = new StringBuffer (PlyCommon.ELEMENT_STRING);
        buf.append ( " " + _name + " " + _count );
        buf.append ( PlyCommon.NL );
        for (int i = 0; i < _properties.size (); i++)
        {
            PlyPropertyDescription prop = _properties.get (i);
            buf.append ( prop.toString () );
            // The separator goes only between properties, so the text ends without one: "element
            // vertex 2", NL, the x property line, NL, the y property line.
            if (i < (_properties.size () - 1))
            {
                buf.append ( PlyCommon.NL );
            }
        }
        
        return buf.toString ();
    }
}

/*
 * Header entry describing one property of an element: its value type and name, plus, for list
 * properties, the type of the count that precedes each list. toString renders it as one property
 * line.
 */
package edu.ucla.loni.ccb.shapeio.ply.model;

public class PlyPropertyDescription extends PlyHeaderContent
{
    private String _name;
    private PropertyType _type;
    /**
     * Scalar properties keep UINT8 here as well, so check isList before relying on getIndexType.
     */
    private PropertyType _indexType = PropertyType.UINT8;
    private boolean _isList = false;
    
    public PlyPropertyDescription (PropertyType type, String name)
    {
        _name = new String (name);
        _type = type;
    }

    public PlyPropertyDescription (PropertyType indexType, PropertyType type, String name)
    {
        _name = new String (name);
        _type = type;
        _indexType = indexType;
        _isList = true;
    }
    
    public String getName ()
    {
        return new String (_name);
    }

    public PropertyType getType ()
    {
        return _type;
    }
    
    public PropertyType getIndexType ()
    {
        return _indexType;
    }
    
    public boolean isList ()
    {
        return _isList;
    }
    
    public String get ()
    {
        return toString ();
    }
    
    public String toString ()
    {
        StringBuffer s = new StringBuffer ();
        s.append (PlyCommon.PROPERTY_STRING + " ");
        
        // The list form is "property list <index type> <value type> <name>"; the scalar form omits
        // the list keyword and the index type.
        if (_isList)
        {
            s.append (PlyCommon.LIST_STRING + " ");
            s.append (_indexType.toString() + " ");
        }
        
        s.append (_type.toString () + " ");
        s.append (_name);
        return s.toString ();
    }
}

package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.ShapeComponent;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;

/**
 * Abstract class representing a set of points.
 */
public abstract class PointSet extends ShapeComponent implements IPointSet {

    /**
     * Stays null until setVertexNormalName succeeds.
     */
    private String _vertexNormalAttributeName = null;

    public String getVertexNormalName() {
        return _vertexNormalAttributeName;
    }

    /**
     * The name must already exist in this set's AttributeSet. Otherwise IllegalArgumentException
     * is thrown and the previous name is kept.
     */
    public void setVertexNormalName(String name) {
        AttributeSet attrs = getAttributeSet();
        if (!attrs.hasAttribute(name)) {
            throw new IllegalArgumentException("Cannot find Attribute named " + name + " in PointSet: ");
        }

        _vertexNormalAttributeName = name;
    }

    /**
     * Returns information and statistics for the object.
     *
     * @return a String containing the class name and the size.
     */
    public String info() {
        // No separator is added, so a class a.B of size 5 gives "Class: a.BSize 5".
        StringBuffer buf = new StringBuffer("Class: " + getClass().getName());
        buf.append("Size " + size());
        return buf.toString();
    }
}

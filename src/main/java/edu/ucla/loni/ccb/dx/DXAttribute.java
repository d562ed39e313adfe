/*
 * Pairs an attribute name with its string value, fixed at construction since neither field has a
 * setter; toString prints both.
 */
package edu.ucla.loni.ccb.dx;

public class DXAttribute {

    private String _id;
    
    private String _value;

    public DXAttribute(String id, String value) {
        _id = id;
        _value = value;
    }

    public String getValue() {
        return _value;
    }

    public String getId() {
        return _id;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(" id = " + _id);
        buf.append(" value =" + _value);
        return buf.toString();
    }
}

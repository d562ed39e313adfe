package edu.ucla.loni.ccb.dx;

import java.util.Enumeration;
import java.util.Hashtable;

public class DXObject {

    /**
     * Raw Hashtable: null ids or values throw NullPointerException, and non-String keys would fail
     * the casts below.
     */
    protected Hashtable _attributes = new Hashtable();

    protected String _id;

    public DXObject() {

    }

    /**
     * The no-argument constructor leaves the id null.
     */
    public DXObject(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        _id = id;
    }

    /**
     * Sets the value of the indicated attribute. If that attribute did not
     * already exist on this object, then one will be created with the specified
     * value. Otherwise, the value of the existing attribute will be replaced by
     * the given value.
     * 
     * @param id The name of the attribute.
     * @param value The value of the attribute.
     */
    public void setAttribute(String id, String value) {
        _attributes.put(id, value);
    }

    /**
     * Returns true if this object possesses an attribute of the given name;
     * false otherwise.
     * 
     * @param id The name of the attribute to query.
     * @return True if the object possesses the indicated attribute.
     */
    public boolean hasAttribute(String id) {
        return _attributes.containsKey(id);
    }

    /**
     * Returns the value stored by the indicated attribute, if the attribute
     * exists.
     * 
     * @param id The name of the attribute to query.
     * @return The value stored by the attribute, if it exists; null otherwise.
     */
    public String getAttributeValue(String id) {
        // Any value stored here is a String, because setAttribute only accepts Strings.
        return (String) _attributes.get(id);
    }

    /**
     * Gets an array of Strings representing all the attributes used on this
     * object. The strings can be used as name parameters to
     * getAttributeValue().
     * 
     * @return an array containing Strings naming all the attributes.
     */
    public String[] getAttributes() {
        return _getHashKeys(_attributes);
    }

    /**
     * The array is sized from the table before enumerating it. Order is unspecified, and an empty
     * table gives an empty array.
     */
    protected String[] _getHashKeys(Hashtable hashtable) {
        Enumeration theKeys = hashtable.keys();
        String[] names = new String[hashtable.size()];
        int i = 0;

        while (theKeys.hasMoreElements()) {
            names[i] = (String) theKeys.nextElement();
            i++;
        }
        return names;
    }
}

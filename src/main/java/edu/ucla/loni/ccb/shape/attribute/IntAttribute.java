/*
 * Holds a single int. get autoboxes it to an Integer.
 */
package edu.ucla.loni.ccb.shape.attribute;

/**
 * Attribute holding a single int value, e.g. a shape-level property.
 */
public class IntAttribute extends Attribute {

  private int _value;

  /**
   * @param id the id of the attribute
   * @param value the value
   */
  public IntAttribute(String id, int value) {
    super(id);
    _value = value;
  }

  /**
   * @return the value as a Integer
   */
  public Object get() {
    return _value;
  }

  /**
   * @param value a Integer; any other type throws ClassCastException
   */
  public void set(Object value) {
    // The cast unboxes the value, so null throws NullPointerException.
    _value = (Integer) value;
  }

  public String toString() {
    return "ID: " + _id + " Value: " + _value;
  }
}

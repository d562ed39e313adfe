/*
 * Holds a single float. get autoboxes it to a Float.
 */
package edu.ucla.loni.ccb.shape.attribute;

/**
 * Attribute holding a single float value, e.g. a shape-level property.
 */
public class FloatAttribute extends Attribute {

  private float _value;

  /**
   * @param id the id of the attribute
   * @param value the value
   */
  public FloatAttribute(String id, float value) {
    super(id);
    _value = value;
  }

  /**
   * @return the value as a Float
   */
  public Object get() {
    return _value;
  }

  /**
   * @param value a Float; any other type throws ClassCastException
   */
  public void set(Object value) {
    // The cast unboxes the value, so null throws NullPointerException.
    _value = (Float) value;
  }

  public String toString() {
    return "ID: " + _id + " Value: " + _value;
  }
}

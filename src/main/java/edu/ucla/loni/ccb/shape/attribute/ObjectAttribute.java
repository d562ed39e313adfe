/*
 * Attribute holding a single Object; getElement/setElement and get/set read and replace the same
 * field, and toString prints the id and value.
 */
package edu.ucla.loni.ccb.shape.attribute;

public class ObjectAttribute extends Attribute implements IAttribute{

  private Object _value;

  public ObjectAttribute(String id, Object value) {
    super();
    _id = id;
    _value = value;
  }

  public Object getElement() {
    return _value;
  }

  public void setElement(Object element) {
    this._value = element;
  }

  @Override
  public Object get() {
    return _value;
  }

  @Override
  public void set(Object value) {
    this._value = value;
  }
  
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("ID: "+_id);
    buf.append(" Value: "+ _value);
    return buf.toString();
  }
}

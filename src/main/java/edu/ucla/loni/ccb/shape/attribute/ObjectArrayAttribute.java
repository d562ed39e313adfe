/*
 * Attribute whose value is an Object array: get and set exchange the whole array, while size,
 * getElement and setElement work on single entries after an index check.
 */
package edu.ucla.loni.ccb.shape.attribute;

public class ObjectArrayAttribute extends Attribute implements IArrayAttribute{

  private Object[] _values;

  public ObjectArrayAttribute(String id, Object[] values) {
    super();
    _id = id;
    _values = values;
  }
  
  public long size() {
    return _values.length;
  }

  public Object getElement(long index) throws IllegalArgumentException {
    _isArrayIndex(index);
    // Upper bound is checked against the array length, so index 3 on a 3-element array throws
    // before the int cast.
    if (index >= _values.length){
      throw new IllegalArgumentException("Invalid Index: " + index);
    }
    return _values[(int)index];
  }

  public void setElement(long index, Object element) throws IllegalArgumentException {
    _isArrayIndex(index);
    if (index >= _values.length){
      throw new IllegalArgumentException("Invalid Index: " + index);
    }
    _values[(int)index] = element;
  }
  

  public Object get() {
    return _values;
  }

  public void set(Object values) {
    // Throws ClassCastException unless the value is an Object array.
    this._values = (Object[]) values;
  }
  
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("ID: "+_id + " |");
    for (int i = 0 ; i < _values.length ; i++){
      buf.append(" "+ _values[i]);
    }
    return buf.toString();
  }
}

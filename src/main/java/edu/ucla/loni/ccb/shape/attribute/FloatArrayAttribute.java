/*
 * Wraps a float array as an attribute. Elements are boxed to Float through the IArrayAttribute
 * methods, while getFloat, get and set work on the primitive array directly. The array is shared
 * with the caller and replaced wholesale by set.
 */
package edu.ucla.loni.ccb.shape.attribute;

/**
 * Attribute holding one float per element of a shape component.
 */
public class FloatArrayAttribute extends Attribute implements IArrayAttribute {

  private float[] _values;

  /**
   * @param id the id of the attribute
   * @param values the values, one per element; kept, not copied
   */
  public FloatArrayAttribute(String id, float[] values) {
    super(id);
    _values = values;
  }

  public long size() {
    return _values.length;
  }

  /**
   * @param index the element index
   * @return the value of element index
   */
  public float getFloat(int index) {
    // Unlike getElement, this skips _checkIndex and boxing, so an index outside the array throws
    // ArrayIndexOutOfBoundsException.
    return _values[index];
  }

  /**
   * @return the element as a Float
   */
  public Object getElement(long index) throws IllegalArgumentException {
    // The index is checked by _checkIndex against the current length, then the float is autoboxed
    // to Float.
    return _values[_checkIndex(index, _values.length)];
  }

  /**
   * @param element a Float; any other type throws ClassCastException
   */
  public void setElement(long index, Object element) throws IllegalArgumentException {
    // Unboxing the Float means a null element throws NullPointerException.
    _values[_checkIndex(index, _values.length)] = (Float) element;
  }

  /**
   * Returns the backing array itself, so changes made through it show up in getElement.
   */
  public float[] get() {
    return _values;
  }

  /**
   * Replaces the whole backing array; a value that is not a float[] throws ClassCastException.
   */
  public void set(Object values) {
    _values = (float[]) values;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("ID: " + _id + " |");
    for (int i = 0; i < _values.length; i++) {
      buf.append(" " + _values[i]);
    }
    return buf.toString();
  }
}

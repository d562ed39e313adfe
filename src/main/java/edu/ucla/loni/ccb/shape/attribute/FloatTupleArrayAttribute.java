/*
 * Wraps a two-level float array as an attribute, one inner array per element. getElement, getFloat
 * and get all return the stored arrays themselves. Writing into a returned tuple therefore changes
 * the attribute.
 */
package edu.ucla.loni.ccb.shape.attribute;

/**
 * Attribute holding one tuple of floats per element of a shape component, laid out
 * [tuple][component] (e.g. a normal [n][3] or an RGBA colour [n][4] per vertex).
 */
public class FloatTupleArrayAttribute extends Attribute implements IArrayAttribute {

  private float[][] _values;

  /**
   * @param id the id of the attribute
   * @param values the tuples, [tuple][component]; kept, not copied
   */
  public FloatTupleArrayAttribute(String id, float[][] values) {
    super(id);
    _values = values;
  }

  /**
   * @return the number of tuples
   */
  public long size() {
    return _values.length;
  }

  /**
   * @param index the tuple index
   * @return tuple index itself (not a copy)
   */
  public float[] getFloat(int index) {
    // Skips _checkIndex, so a bad index throws ArrayIndexOutOfBoundsException. The returned row is
    // live: setting its first value changes the attribute's stored tuple.
    return _values[index];
  }

  /**
   * @return tuple index, a float[] (not a copy)
   */
  public Object getElement(long index) throws IllegalArgumentException {
    return _values[_checkIndex(index, _values.length)];
  }

  /**
   * @param element a float[]; any other type throws ClassCastException
   */
  public void setElement(long index, Object element) throws IllegalArgumentException {
    // Stores the given array reference as the new tuple, without copying it or comparing its
    // length with the other rows.
    _values[_checkIndex(index, _values.length)] = (float[]) element;
  }

  /**
   * Returns the backing array itself, [tuple][component].
   */
  public float[][] get() {
    return _values;
  }

  /**
   * Replaces the whole backing array; a value that is not a float[][] throws ClassCastException.
   */
  public void set(Object values) {
    _values = (float[][]) values;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("ID: " + _id + " |");
    for (int i = 0; i < _values.length; i++) {
      // Arrays.toString prints each tuple in brackets, so two normals print as "ID: n | [0.0, 0.0,
      // 1.0] [1.0, 0.0, 0.0]".
      buf.append(" " + java.util.Arrays.toString(_values[i]));
    }
    return buf.toString();
  }
}

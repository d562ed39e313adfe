/*
 * Holds an attribute's id and description, and gives subclasses two checks that turn a long
 * element index into a valid int array index.
 */
package edu.ucla.loni.ccb.shape.attribute;

/**
 * Base of the attributes: holds the id and the description; the value is left to the subclasses.
 */
public abstract class Attribute implements IAttribute {

  /**
   * The id under which the attribute is stored in an AttributeSet.
   */
  protected String _id;

  /**
   * Free text describing the attribute; null when none was given.
   */
  protected String _description;

  /**
   * Leaves the id null until setId is called.
   */
  public Attribute() {
  }

  /**
   * @param id the id of the attribute
   */
  public Attribute(String id) {
    _id = id;
  }

  public String getId() {
    return _id;
  }

  public void setId(String id) {
    _id = id;
  }

  public String getDescription() {
    return _description;
  }

  public void setDescription(String description) {
    _description = description;
  }

  /**
   * Checks that an index can address a Java array element: it must lie in 0..Integer.MAX_VALUE.
   * The caller still has to compare it with the array length.
   *
   * @param index the element index
   * @throws IllegalArgumentException if the index is negative or larger than Integer.MAX_VALUE
   */
  protected void _isArrayIndex(long index) throws IllegalArgumentException {
    // Indices above Integer.MAX_VALUE are rejected because the (int) cast would wrap them; 2^32,
    // for example, would become 0.
    if (index < 0 || index > Integer.MAX_VALUE) {
      throw new IllegalArgumentException("Invalid Index: " + index);
    }
  }

  /**
   * Checks an index against an array length.
   *
   * @param index the element index
   * @param length the array length
   * @return the index as an int
   * @throws IllegalArgumentException if the index is not in 0..length-1
   */
  protected int _checkIndex(long index, int length) throws IllegalArgumentException {
    _isArrayIndex(index);
    // Example: with length 5, indices 0 to 4 pass and 5 fails; -1 has already failed in
    // _isArrayIndex.
    if (index >= length) {
      throw new IllegalArgumentException("Invalid Index: " + index);
    }
    // The range checks above mean this cast keeps the exact value.
    return (int) index;
  }
}

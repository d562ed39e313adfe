/*
 * Keeps attributes keyed by id in a LinkedHashMap, so lookups go by id while getIds,
 * getIdsAsVector and toString all walk the attributes in the order their ids were first added.
 * addAttribute is the only way in. It rejects a null attribute, a null id and, unless replace is
 * set, an id already present. Nothing here removes an entry. setComponent only stores the owning
 * component, and no code here reads it.
 */
package edu.ucla.loni.ccb.shape.attribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Vector;

import edu.ucla.loni.ccb.shape.IShapeComponent;

/**
 * Attributes stored by id, in insertion order, optionally owned by a shape component.
 */
public class AttributeSet {

  /**
   * Id to attribute, in insertion order.
   */
  private LinkedHashMap<String, IAttribute> _attributeMap = new LinkedHashMap<String, IAttribute>();

  /**
   * The component whose elements the attributes describe; null for shape-level sets.
   */
  private IShapeComponent _component;

  public AttributeSet() {
  }

  /**
   * Adds an attribute under its id.
   *
   * @param attribute the attribute
   * @throws IllegalArgumentException if the attribute or its id is null, or the id is already used
   */
  public void addAttribute(IAttribute attribute) throws IllegalArgumentException {
    // Passes replace as false, so a second attribute with an id already present throws instead of
    // overwriting the first.
    addAttribute(attribute, false);
  }

  /**
   * Adds an attribute under its id.
   *
   * @param attribute the attribute
   * @param replace whether an attribute with the same id is replaced (it keeps its position)
   * @throws IllegalArgumentException if the attribute or its id is null, or the id is already used
   *         and replace is false
   */
  public void addAttribute(IAttribute attribute, boolean replace) throws IllegalArgumentException {
    if (attribute == null) {
      throw new IllegalArgumentException("Attribute may not be null");
    }
    String id = attribute.getId();
    if (id == null) {
      throw new IllegalArgumentException("Attribute id may not be null");
    }
    // With replace true, put overwrites the entry, and LinkedHashMap keeps the original position:
    // replacing "b" in a, b, c still enumerates a, b, c.
    if (!replace && _attributeMap.containsKey(id)) {
      throw new IllegalArgumentException("Attribute already exists: " + id);
    }
    _attributeMap.put(id, attribute);
  }

  /**
   * @param id the attribute id
   * @return the attribute, or null if there is none with this id
   */
  public IAttribute getAttribute(String id) {
    return _attributeMap.get(id);
  }

  public boolean hasAttribute(String id) {
    return _attributeMap.containsKey(id);
  }

  /**
   * @return the ids, in insertion order
   */
  public Enumeration<String> getIds() {
    // The keys are copied into a new list first, so the enumeration is a snapshot. Adding
    // attributes while walking it neither changes it nor throws ConcurrentModificationException.
    return Collections.enumeration(new ArrayList<String>(_attributeMap.keySet()));
  }

  /**
   * @param type a class or interface
   * @return the ids of the attributes that are instances of type, in insertion order
   */
  public Vector<String> getIdsAsVector(Class<?> type) {
    Vector<String> ids = new Vector<String>();
    for (java.util.Map.Entry<String, IAttribute> entry : _attributeMap.entrySet()) {
      // isInstance also matches subclasses and implemented interfaces, so IArrayAttribute.class
      // selects every array attribute. A null type throws NullPointerException.
      if (type.isInstance(entry.getValue())) {
        ids.add(entry.getKey());
      }
    }
    return ids;
  }

  /**
   * @return the number of attributes
   */
  public int size() {
    return _attributeMap.size();
  }

  /**
   * @param component the component owning this set; null for none
   */
  public void setComponent(IShapeComponent component) {
    _component = component;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    for (IAttribute attribute : _attributeMap.values()) {
      buf.append(attribute.getId() + " (" + attribute.getClass().getSimpleName() + ")\n");
    }
    return buf.toString();
  }
}

/*
 * Supplies the attribute storage shared by point, edge and face sets. Each component owns one
 * AttributeSet, which is told its owner whenever it is installed. Each component also keeps a map
 * from role keys to attribute ids, used to find the attribute that plays a given role. Subclasses
 * only have to report their element count.
 */
package edu.ucla.loni.ccb.shape;

import java.util.LinkedHashMap;

import edu.ucla.loni.ccb.shape.attribute.AttributeSet;

/**
 * Base of every point, edge and face set: it holds the component's AttributeSet (never null after
 * construction) and the common attribute aliases, kept in the order they were first defined.
 */
public abstract class ShapeComponent implements IShapeComponent {

	/**
	 * The per-element attributes of this component; an empty set owned by this component at first.
	 */
	protected AttributeSet _attributes;

	/**
	 * Role key to attribute id.
	 */
	protected LinkedHashMap<String, String> _commonAttributes = new LinkedHashMap<String, String>();

	/**
	 * Creates a component with an empty AttributeSet owned by this component.
	 */
	protected ShapeComponent() {
		_attributes = new AttributeSet();
		// The owner is set at construction, so even the default empty set is bound to this
		// component.
		_attributes.setComponent(this);
	}

	/**
	 * @see edu.ucla.loni.ccb.shape.IShapeComponent#size()
	 */
	public abstract int size();

	/**
	 * @see edu.ucla.loni.ccb.shape.IShapeComponent#getAttributeSet()
	 */
	public AttributeSet getAttributeSet() {
		return _attributes;
	}

	/**
	 * Replaces the attributes and makes this component their owner.
	 *
	 * @param attributes the new AttributeSet, not null
	 */
	public void setAttributeSet(AttributeSet attributes) {
		_attributes = attributes;
		// Only the new set is pointed at this component; the replaced set is not unbound here.
		_attributes.setComponent(this);
	}

	/**
	 * @see edu.ucla.loni.ccb.shape.IShapeComponent#getCommonAttributeName(java.lang.String)
	 */
	public String getCommonAttributeName(String key) {
		return _commonAttributes.get(key);
	}

	/**
	 * @see edu.ucla.loni.ccb.shape.IShapeComponent#setCommonAttributeName(java.lang.String, java.lang.String)
	 */
	public void setCommonAttributeName(String key, String attributeId) {
		// A null id removes the role, so getCommonAttributeName then returns null for it, just as
		// for a role that was never defined.
		if (attributeId == null) {
			_commonAttributes.remove(key);
		} else {
			// Redefining an existing key keeps its original position, because LinkedHashMap keeps
			// the order in which keys were first inserted.
			_commonAttributes.put(key, attributeId);
		}
	}

	/**
	 * Returns the role keys currently defined.
	 *
	 * @return the keys, in the order they were first defined; empty, never null
	 */
	public String[] getCommonAttributes() {
		// The returned array is a copy, so changing it does not change the aliases.
		return _commonAttributes.keySet().toArray(new String[0]);
	}
}

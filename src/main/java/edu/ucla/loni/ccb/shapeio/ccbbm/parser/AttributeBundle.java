package edu.ucla.loni.ccb.shapeio.ccbbm.parser;

import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.IAttribute;

import java.util.Vector;

/**
 * This class is a convienience class used to contain all the data associated
 * with a number of specific attributes.
 */
class AttributeBundle {
	
	private String[] names;
	/**
	 * attributes[n] holds float[] entries of length dimensions[n]. It is indexed in parallel with
	 * names and dimensions.
	 */
	private Vector[] attributes;
	private int[] dimensions;
	private int numAttributes;
	/**
	 * Starts true. toAttributeSet refuses to build a set while this is false.
	 */
	private boolean hasAttributes = true;
	private boolean initialized = false;
	
	/**
	 * Creates an AttributeBundle each attribute has a corrsponding
	 * float[] in a Vector.
	 */
	public AttributeBundle() {
	
	}
	
	/**
	 * Initializes the AttributeBundle such that it will be able to recieve
	 * data.
	 */
	public void initialize (String[] names, int[] dimensions) {
		
		// names and dimensions must be parallel arrays. Both are kept by reference, not copied,
		// and calling initialize again discards any stored data.
		if (names.length != dimensions.length) {
			throw new IllegalArgumentException("Error, input arguments must agree.");
		}
		
		this.names = names;
		this.dimensions = dimensions;
		this.numAttributes = names.length;
		this.initialized = true;
		
		attributes = new Vector[names.length];
		
		for (int n = 0; n<names.length; n++) {
			attributes[n] = new Vector();
		}
		
	}
	
	
	/**
	 * Adds data to the attribute specfied by index.
	 * @param attributeIndex the index of the attribute
	 * @param data the value which should be placed in the attribute
	 */
	public void addAttributeData(int attributeIndex,float[] data) {
		
		_verifyInitializationAndIndex(attributeIndex);
		
		// Each entry must match the declared dimension. For example, an attribute of dimension 3
		// accepts only {x, y, z}.
		if (data.length != dimensions[attributeIndex]) {
			throw new IllegalArgumentException("Error, input data does not match that of the bundle.  Expected "+dimensions[attributeIndex]+", found " + data.length);
		}
		
		// The caller's array is stored itself, so later changes to it show up in the bundle.
		this._getAttributeData(attributeIndex).add(data);

	}
	

	
	/**
	 * Get's the name of an attribute at a specific index.
	 * @param attributeIndex the index of the attribute
	 * @return the attribute name
	 */
	public String getName(int attributeIndex) {
		_verifyInitializationAndIndex(attributeIndex);
		return this.names[attributeIndex];
	}
	
	/**
	 * @param attributeIndex the index of the attribute
	 * @return the number of data entries stored for the attribute
	 */
	public int getAttributeSize(int attributeIndex) {

		_verifyInitializationAndIndex(attributeIndex);
		return _getAttributeData(attributeIndex).size();
	}
	
	/**
	 * Get's the number of attributes in the bundle.
	 * @return the number of attributes
	 */
	public int getNumAttributes() {
		// Throws RuntimeException here, whereas the indexed accessors throw
		// IllegalArgumentException.
		if (!initialized) {
			throw new RuntimeException("Error, object not initialized");
		}
		return numAttributes;
	}
		
	/**
	 * Get's the dimension of a specific attribute.
	 * @param the index of the attribute(i.e. 1 for x, 2 for x,y, 3 for x,y,z)
	 */
	
	public int getDimension(int attributeIndex) {
		_verifyInitializationAndIndex(attributeIndex);
		
		return dimensions[attributeIndex];
	}
	
	
	/**
	 * Returns the value of the used attributes flag.  If true, then attributes should be
	 * read, if false, then don't.
	 * @return the value of the use attributes flag
	 */
	public boolean useAttributes() {
		return hasAttributes;
	}
	
	/**
	 * Returns true if the bundle object has been initialized, false if not.
	 * @return true if the bundle object has been initialized, false if not
	 */
	public boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * Allows the user to set the state of the use attributes flag
	 * @param state the new value of the flag
	 */
	public void setUseAttributesState(boolean state) {
		hasAttributes = state;
	}
	
	/**
	 * Creates an attribute set from this bundle.
	 * @return the attribute set
	 * @throws RuntimeException if the Bundle isn't initialized or doesn't contain any attributes
	 */
	public AttributeSet toAttributeSet() {

		IAttribute attribute = null;
		
		// Both flags are required. Otherwise an IllegalArgumentException is thrown.
		if (initialized && hasAttributes) {
		
			AttributeSet attributeSet = new AttributeSet();
			
			for (int n = 0; n < numAttributes; n++) {
				
				int attSize = this.getAttributeSize(n);
				int dim = this.getDimension(n);
				
				// Case of a simple attribute(not a tuple)
				if (dim == 1) {
					float[] floatArrayData = new float[attSize];
					for (int i = 0; i < attSize; i++) {
						float tempData[] = ((float[])(this._getAttributeData(n).get(i)));
						floatArrayData[i] = tempData[0];
					}
					attribute = new FloatArrayAttribute(names[n],floatArrayData);
					
					// Case of a tuple attribute
				} else if (dim > 1) {
					// Each preallocated row is replaced by the stored array itself, so the
					// attribute shares those arrays with the bundle.
					float[][] floatTupleArrayData = new float[attSize][dim];
					for (int i = 0; i < attSize; i++) {
						float tempData[] = ((float[])(this._getAttributeData(n).get(i)));
						floatTupleArrayData[i] = tempData;
					}
					attribute = new FloatTupleArrayAttribute(names[n],floatTupleArrayData);
				}
				else {
					// Reached for a dimension of zero or less, which initialize does not reject.
					throw new RuntimeException("Error creating attribute set.  Dimensions should be positive.  This is likely a bug in the parse.");
				}

				attributeSet.addAttribute(attribute);
			}

			return attributeSet;
		} else {
			throw new IllegalArgumentException("Error, bundle not initialized or does not have attributes.");
		}
		
	}
	

	/**
	 * Checks that the bundle is initialized and that the index is in range.
	 * @param attributeIndex the index of the attribute
	 */
	private void _verifyInitializationAndIndex(int attributeIndex) {
		
		if (!initialized) {
			throw new IllegalArgumentException("Error, bundle not initialized.  Cannot add data.");
		}
		// Valid indices run from 0 to numAttributes - 1.
		if (attributeIndex >= numAttributes || attributeIndex < 0) {
			throw new IllegalArgumentException("Error, index exceeds maximum.  Num. Attributes = " + numAttributes + ", input index = " + attributeIndex);
		}
	}
	/**
	 * @param attributeIndex the index of the attribute
	 * @return the data entries stored for the attribute
	 */
	private Vector _getAttributeData(int attributeIndex) {		
		return this.attributes[attributeIndex];
	}
}

package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.util.AttributeUtility;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;

/**
 * Implements utility methods for IPointSet attributes.
 */
public class PointSetUtility
{

    /**
     * Returns the first float[] attribute alias values in a float[][] of
     * the given IPointSet attributes, which maps to the overall input array.
     * An element is null if its corresponding IPointSet has no defined float[]
     * alias.
     * 
     * @throws IllegalArgumentException
     *         if <code>pointSets</code> is <code>null</code>.
     */
    public static float[][] getFirstFloatArrayAttributes(IPointSet[] pointSets) 
    {
        if (pointSets == null)
            throw new IllegalArgumentException("IPointSet array may not be null.");
        
        int numSets = pointSets.length;
        float[][] values = new float[numSets][];
        for (int i=0; i<numSets; i++) {
            // Set before the lookup so the element stays null if the lookup throws
            // IllegalArgumentException.
            values[i] = null;
            // A null element in pointSets throws NullPointerException here, since only
            // IllegalArgumentException is caught.
            AttributeSet attrSet = pointSets[i].getAttributeSet();
            
            try {
                values[i] = AttributeUtility.getFirstFloatArrayAttributeValues(attrSet);
            } catch (IllegalArgumentException iae) {
                // the element stays null
            }
        }
        
        return values;
    }
}

/*
 * Copies a point set into a new object of a chosen class: the class is instantiated through its
 * no-argument constructor, then given the original's points and attribute set and, for
 * ShapeComponent originals, each common attribute name mapping.
 */
package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.ShapeComponent;

public class PointSetFactory {

    public static IPointSet clonePointSet(IPointSet original, Class pointSetClass) {
        IPointSet newPoints = null;
        try {
            // The class must implement IPointSet, or the cast fails with ClassCastException.
            newPoints = (IPointSet) pointSetClass.newInstance();
            newPoints.setPoints(original.getPoints());
            newPoints.setAttributeSet(original.getAttributeSet());

            // copy all common attributes
            if (original instanceof ShapeComponent) {
                ShapeComponent component = (ShapeComponent) original;
                String[] commonAttributes = component.getCommonAttributes();
                for (int i = 0; i < commonAttributes.length; i++) {
                    newPoints.setCommonAttributeName(
                            commonAttributes[i], // key
                            original.getCommonAttributeName(commonAttributes[i]) // value 
                    );
                }
            }

        } catch (InstantiationException e) {
            // Reflection failures are rethrown unchecked, keeping only the cause's message.
            throw new RuntimeException(
                    "Cannot instantiate class: " + e.getMessage());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(
                    "Cannot access class: " + e.getMessage());
        }

        return newPoints;
    }

}

/*
 * Cuts the vertex range from start to end out of a shape into a new polyline, carrying the vertex
 * attributes over so they are cut to match the kept points.
 */
package edu.ucla.loni.ccb.shape.geometry.transformations;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.IAttribute;
import edu.ucla.loni.ccb.shape.attribute.util.AttributeUtility;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.math.util.MathUtility;
import edu.ucla.loni.ccb.shape.util.ShapeExamples;

import java.util.Enumeration;

public class Partition {

  public static Shape polyline(Shape shape, int start, int end) {
    Shape partition = null;

    IPointSet points = shape.getVertices();

    float[][] partitionCoords = MathUtility.subset(points.getPoints(), start,
        end);

    partition = ShapeExamples.polyline(partitionCoords);

    AttributeSet attrSet = points.getAttributeSet();

    // Attributes are copied only when some exist; otherwise the new polyline's attribute set is
    // left as it is.
    if (attrSet.size() > 0) {
      AttributeSet partitionAttrSet = new AttributeSet();
      Enumeration attrEnum = attrSet.getIds();

      while (attrEnum.hasMoreElements()) {
        final String id = (String) attrEnum.nextElement();
        IAttribute attr = attrSet.getAttribute(id);

        // Float array attributes are cut by AttributeUtility.partition to the same start-end range
        // as the coordinates; any other attribute is added as the same object, unchanged.
        if (attr instanceof FloatArrayAttribute) {
          FloatArrayAttribute tmpAttr =
              (FloatArrayAttribute) attrSet.getAttribute(id);
          FloatArrayAttribute partitionedAttribute =
              AttributeUtility.partition(tmpAttr, id, start, end);
          partitionAttrSet.addAttribute(partitionedAttribute);
        } else {
          partitionAttrSet.addAttribute(attr);
        }
      }

      partition.getVertices().setAttributeSet(partitionAttrSet);
    }

    return partition;

  }

}

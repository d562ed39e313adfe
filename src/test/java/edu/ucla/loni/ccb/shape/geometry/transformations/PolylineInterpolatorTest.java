/*
 * Resamples a straight 3-D polyline whose vertices carry a float attribute, once sequentially and
 * once with the concurrent flag. The input points are unevenly spaced, but the output must be
 * evenly spaced by arc length. The attribute is linear in position, so it must be reproduced at
 * the new vertices. Both runs must agree bit for bit.
 */
package edu.ucla.loni.ccb.shape.geometry.transformations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.util.ShapeExamples;

public class PolylineInterpolatorTest {

    @Test
    public void resamplesStraightPolylineWithAttribute() throws Exception {
        // Points at unequal distances t * (1, 2, 2), so arc length is 3t.
        float[] t = {0, 1, 3, 4.5f, 6};
        // Rows are the x, y and z coordinates, and columns are the points.
        float[][] coords = new float[3][t.length];
        float[] heat = new float[t.length];
        for (int i = 0; i < t.length; i++) {
            coords[0][i] = t[i];
            coords[1][i] = 2 * t[i];
            coords[2][i] = 2 * t[i];
            // The heat value is linear in t, so its exact value at each resampled point is known
            // in advance.
            heat[i] = 1 + 2 * t[i];
        }
        Shape line = ShapeExamples.polyline(coords);
        AttributeSet attributes = new AttributeSet();
        attributes.addAttribute(new FloatArrayAttribute("heat", heat));
        line.getVertices().setAttributeSet(attributes);

        // The line runs from t = 0 to 6 with length 3t = 18. Asking for 7 vertices spaces them
        // 18/6 = 3 apart in arc length, which is 1 apart in t.
        Shape sequential = PolylineInterpolator.InterpolateBySpline(line, 7, 2);
        Shape concurrent = PolylineInterpolator.InterpolateBySpline(line, 7, 2, true);

        float[][] points = sequential.getVertices().getPoints();
        assertEquals(7, sequential.getVertices().size());
        float[] newHeat = ((FloatArrayAttribute) sequential.getVertices().getAttributeSet().getAttribute("heat")).get();
        for (int i = 0; i < 7; i++) {
            float s = i;    // evenly spaced: t = 0, 1, ..., 6
            assertEquals(s, points[0][i], 1e-4);
            assertEquals(2 * s, points[1][i], 1e-4);
            assertEquals(2 * s, points[2][i], 1e-4);
            assertEquals(1 + 2 * s, newHeat[i], 1e-4);
        }
        // The endpoints are checked more tightly. The first x must be exactly 0, and the last z
        // must be 2 * 6 = 12.
        assertEquals(0, points[0][0], 0);
        assertEquals(12, points[2][6], 1e-5);

        // A tolerance of 0 requires the concurrent path to produce identical floats, not merely
        // close ones.
        float[][] other = concurrent.getVertices().getPoints();
        for (int d = 0; d < 3; d++)
            assertArrayEquals(points[d], other[d], 0);
        assertArrayEquals(newHeat,
            ((FloatArrayAttribute) concurrent.getVertices().getAttributeSet().getAttribute("heat")).get(), 0);
    }
}

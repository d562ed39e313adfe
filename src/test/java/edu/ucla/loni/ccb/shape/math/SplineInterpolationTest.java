package edu.ucla.loni.ccb.shape.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SplineInterpolationTest {

    @Test
    public void rowsInterpolatedAndBadKnotsReported() throws CalculationException {
        float[] x = {0, 1, 3, 3.5f, 5};
        float[][] y = new float[40][x.length];
        for (int r = 0; r < y.length; r++)
            for (int i = 0; i < x.length; i++)
                y[r][i] = (float) Math.sin(x[i] + r);
        float[] newX = {-0.5f, 0, 0.5f, 3.5f, 4.2f, 5, 6};
        float[][] values = SplineInterpolation.InterpolateBySplines(x, y, newX, 2);
        assertEquals(40, values.length);
        assertEquals(7, values[0].length);
        assertEquals(y[3][3], values[3][3], 1e-6);
        assertEquals(y[7][4], values[7][5], 1e-6);
        float[][] threaded = ThreadedSplineInterpolation.InterpolateBySplines(x, y, newX, 2);
        for (int r = 0; r < y.length; r++)
            assertArrayEquals(values[r], threaded[r], 0);
        // order 1 joins the points by straight lines
        assertEquals((y[0][0] + y[0][1]) / 2, SplineInterpolation.InterpolateBySplines(x, y, newX, 1)[0][2], 1e-6);

        float[][] bad = {{0, 1, 1, 2}, {0, 1, 2}};
        int[] orders = {2, 4};
        for (int k = 0; k < bad.length; k++) {
            float[] knots = bad[k];
            float[][] rows = {new float[knots.length]};
            try {
                SplineInterpolation.InterpolateBySplines(knots, rows, newX, orders[k]);
                fail("bad knots or order accepted");
            } catch (CalculationException expected) {
            }
            try {
                ThreadedSplineInterpolation.InterpolateBySplines(knots, rows, newX, orders[k]);
                fail("bad knots or order accepted");
            } catch (CalculationException expected) {
            }
        }
        try {
            SplineInterpolation.InterpolateBySplines(x, new float[][] {{1, 2}}, newX, 2);
            fail("short row accepted");
        } catch (CalculationException expected) {
        }
    }
}

/*
 * Compares the polynomial spline creators with independent computations. POddSplineCreator of
 * order 2 is checked against a natural cubic computed here, on nonuniform and uniform nodes.
 * Smoothing strength is checked against the residual, and against a target RMS with weights.
 * PEvenSplineCreator is checked against interval means through antiderivatives. Spline sets built
 * by rows and by columns are checked against single splines and their derivatives, followed by the
 * argument checks and the target-array option.
 */
package ru.ixbelix.spline.polynomial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import ru.ixbelix.spline.Spline;
import ru.ixbelix.spline.Splines;
import ru.ixbelix.spline.mesh.StrictNonuniformMesh;
import ru.ixbelix.util.CalculatingException;
import ru.ixbelix.util.data.DoubleIRefVectors;
import ru.ixbelix.util.data.DoubleVector;

public class PolynomialSplinesTest {

    private static final double[] NODES = {0, 1, 3, 3.5, 5, 7, 8.2, 9};

    private static double[] sines(double[] x) {
        double[] z = new double[x.length];
        for (int i = 0; i < x.length; i++)
            z[i] = Math.sin(x[i]);
        return z;
    }

    // The natural cubic spline through (x, z) at t, with linear extension: a textbook tridiagonal
    // solve for the second derivatives M.
    private static double naturalCubic(double[] x, double[] z, double t) {
        // m holds the second derivatives, kept at zero at both ends for the natural condition; c
        // and d hold the forward-sweep factors, with entry 0 kept at zero.
        int n = x.length;
        double[] m = new double[n], c = new double[n], d = new double[n];
        // Eliminates h0 M[i-1] + 2(h0 + h1) M[i] + h1 M[i+1] = 6 (right slope - left slope), one
        // row per interior node.
        for (int i = 1; i < n - 1; i++) {
            double h0 = x[i] - x[i - 1], h1 = x[i + 1] - x[i];
            double diag = 2 * (h0 + h1) - h0 * c[i - 1];
            c[i] = h1 / diag;
            d[i] = (6 * ((z[i + 1] - z[i]) / h1 - (z[i] - z[i - 1]) / h0) - h0 * d[i - 1]) / diag;
        }
        // Back substitution runs from the right because m[n-1] is already known to be zero.
        for (int i = n - 2; i > 0; i--)
            m[i] = d[i] - c[i] * m[i + 1];
        // k stops at the interval containing t; for t outside the nodes it stays at 0 or n - 2,
        // the end interval.
        int k = 0;
        while (k < n - 2 && t > x[k + 1])
            k++;
        double h = x[k + 1] - x[k], a = (x[k + 1] - t) / h, b = (t - x[k]) / h;
        if (t < x[0] || t > x[n - 1]) {    // linear tails
            int e = t < x[0] ? 0 : n - 1;
            // The slope is the cubic's derivative at the outer end of the end interval, so the
            // line continues the spline smoothly.
            double slope = (z[k + 1] - z[k]) / h + (t < x[0] ? -h * (2 * m[k] + m[k + 1]) : h * (m[k] + 2 * m[k + 1])) / 6;
            return z[e] + slope * (t - x[e]);
        }
        // The standard cubic between x[k] and x[k+1], with weights a and b that run from 1 to 0
        // across the interval.
        return a * z[k] + b * z[k + 1] + ((a * a * a - a) * m[k] + (b * b * b - b) * m[k + 1]) * h * h / 6;
    }

    @Test
    public void oddSplineIsTheNaturalCubic() throws CalculatingException {
        double[] z = sines(NODES);
        Spline s = POddSplineCreator.createSpline(2, NODES.clone(), z.clone());
        for (int i = 0; i < NODES.length; i++)
            assertEquals(z[i], s.value(NODES[i]), 1e-6);    // float nodes of NonuniformMesh
        // -1 and 10 lie outside the nodes and test the linear extension; the others fall in
        // several different intervals.
        for (double t : new double[] {-1, 0.5, 2, 3.2, 6, 8.6, 10})
            assertEquals("at " + t, naturalCubic(NODES, z, t), s.value(t), 1e-6);

        // uniform bounds: 2, 2.5, ..., 6
        double[] uniform = new double[9];
        for (int i = 0; i < 9; i++)
            uniform[i] = 2 + 0.5 * i;
        double[] zu = sines(uniform);
        // The range 2 to 6 with 9 nodes gives step 0.5, the same nodes as uniform, so all three
        // splines must agree within 1e-12.
        Spline su = POddSplineCreator.createSpline(2, 2, 6, 9, zu.clone());
        Spline sn = POddSplineCreator.createSpline(2, new StrictNonuniformMesh(new DoubleVector(uniform)), zu.clone());
        for (double t = 1; t < 7; t += 0.37) {
            assertEquals(naturalCubic(uniform, zu, t), su.value(t), 1e-12);
            assertEquals(sn.value(t), su.value(t), 1e-12);
        }
    }

    @Test
    public void smoothingTradesResidualForSmoothness() throws CalculatingException {
        double[] z = sines(NODES);
        // Noise of 0.2 is added at the even indices only.
        for (int i = 0; i < z.length; i += 2)
            z[i] += 0.2;    // noise
        POddSplineCreator creator = new POddSplineCreator(2, new StrictNonuniformMesh(new DoubleVector(NODES)));
        double previous = Double.MAX_VALUE;
        for (double lambda : new double[] {10, 1, 0.1, 0.01}) {
            // prepareSolver must run before constructSpline, since an unprepared creator throws
            // IllegalStateException.
            creator.prepareSolver(lambda);
            Spline s = creator.constructSpline(new DoubleVector(z.clone()));
            double residual = 0;
            for (int i = 0; i < z.length; i++)
                residual += Math.pow(z[i] - s.value(NODES[i]), 2);
            assertTrue(residual > 1e-6);
            // Lambda falls from 10 to 0.01, and each residual must be smaller than the last while
            // never reaching zero.
            assertTrue("residual rises as lambda falls", residual < previous);
            previous = residual;
        }

        // a target RMS residual with weights (each squared residual is divided by its weight)
        double[] weights = {1, 2, 1, 2, 1, 2, 1, 2};
        // Asks for an RMS residual of 0.05 and accepts a result within 0.005 of it.
        Spline s = creator.constructSpline(z.clone(), 0.05, weights);
        double sum = 0;
        for (int i = 0; i < z.length; i++)
            sum += Math.pow(z[i] - s.value(NODES[i]), 2) / weights[i];
        assertEquals(0.05, Math.sqrt(sum / z.length), 0.005 + 1e-9);
        assertTrue(creator.smoothingParameter() > 0);
    }

    @Test
    public void evenSplineReproducesIntervalMeans() throws CalculatingException {
        // Seven means, one for each interval between the eight nodes.
        double[] means = {1, 3, -2, 0.5, 4, 1, 2};
        for (int order = 1; order <= 3; order++) {
            Spline s = PEvenSplineCreator.createSpline(order, new StrictNonuniformMesh(new DoubleVector(NODES)), means.clone());
            Spline integral = PSpline.antiderivative(s);
            for (int i = 0; i < means.length; i++) {
                // The mean over an interval is the rise of the antiderivative across it divided by
                // the interval's length.
                double mean = (integral.value(NODES[i + 1]) - integral.value(NODES[i])) / (NODES[i + 1] - NODES[i]);
                assertEquals("order " + order + " interval " + i, means[i], mean, 1e-10);
            }
        }
        // order 1 is the step function of the means
        Spline steps = PEvenSplineCreator.createSpline(1, 0, 7, 8, means.clone());
        assertEquals(-2, steps.value(2.5), 1e-12);
    }

    @Test
    public void splineSetsAndDerivatives() throws CalculatingException {
        // three rows of values at the nodes, stored row after row
        double[] rows = new double[3 * NODES.length];
        for (int i = 0; i < NODES.length; i++) {
            double x = NODES[i];
            rows[i] = Math.sin(x);
            rows[NODES.length + i] = x * x;
            rows[2 * NODES.length + i] = x * x * x - 2 * x;
        }
        POddSplineCreator creator = new POddSplineCreator(4, new StrictNonuniformMesh(new DoubleVector(NODES)));
        creator.prepareSolver(0);
        // The same values are passed as three rows of length 8 and, below, as eight rows of 3
        // after a transpose; both sets must match single splines coefficient by coefficient.
        Splines byRows = creator.constructSplinesByRows(new DoubleIRefVectors(rows, new int[] {0, 1, 2}, NODES.length));
        // the same values as three columns of an 8 x 3 table
        double[] table = new double[rows.length];
        for (int i = 0; i < NODES.length; i++)
            for (int k = 0; k < 3; k++)
                table[3 * i + k] = rows[k * NODES.length + i];
        Splines byColumns = creator.constructSplinesByColumns(new DoubleIRefVectors(table, new int[] {0, 1, 2, 3, 4, 5, 6, 7}, 3));
        assertEquals(3, byRows.count);
        for (int k = 0; k < 3; k++) {
            double[] z = new double[NODES.length];
            System.arraycopy(rows, k * NODES.length, z, 0, z.length);
            Spline single = creator.constructSpline(new DoubleVector(z));
            for (int j = 0; j < single.vector().length; j++) {
                assertEquals(single.vector().get(j), byRows.vector(k).get(j), 1e-12);
                assertEquals(single.vector().get(j), byColumns.vector(k).get(j), 1e-12);
            }
        }

        // order 4 (degree 7) reproduces the cubic; its derivative is 3x^2 - 2, outside the nodes too
        Splines derivatives = PSpline.derivative(byRows);
        Spline cubic = new Spline(byRows.body(), byRows.vector(2));
        Spline derivative = PSpline.derivative(cubic);
        for (double x = -1; x < 10; x += 0.7) {
            assertEquals(x * x * x - 2 * x, cubic.value(x), 1e-6);
            assertEquals(3 * x * x - 2, derivative.value(x), 1e-5);
            // Row 1 is x squared, so the derivative of the whole set gives 2x there.
            assertEquals(2 * x, new Spline(derivatives.body(), derivatives.vector(1)).value(x), 1e-5);
        }
    }

    @Test
    public void ordersMeshesAndTargets() throws CalculatingException {
        // as many nodes as the order: the polynomial through them
        Spline quadratic = POddSplineCreator.createSpline(3, new double[] {0, 1, 3}, new double[] {1, 2, 10});
        assertEquals(1 + 0 * 4 + 4 * 4, quadratic.value(4), 1e-5);    // 1 + 0x + x^2
        try {
            // Order 4 needs at least four nodes.
            POddSplineCreator.createSpline(4, new double[] {0, 1, 3}, new double[] {1, 2, 10});
            fail("order above the node count accepted");
        } catch (IllegalArgumentException expected) {
        }
        POddSplineCreator creator = new POddSplineCreator(2, new DoubleVector(NODES));
        try {
            creator.constructSpline(new DoubleVector(NODES.length));
            fail("unprepared creator used");
        } catch (IllegalStateException expected) {
        }
        try {
            // A zero at index 2 is refused, since a weight divides its squared residual.
            creator.prepareWeights(new double[] {1, 1, 0, 1, 1, 1, 1, 1});
            fail("zero weight accepted");
        } catch (IllegalArgumentException expected) {
        }
        double[] target = new double[40];
        // Lambda 0 interpolates, and the coefficient vector is written into the oversized target
        // array, so target[4] matches the spline's coefficient and is nonzero.
        Spline s = new POddSplineCreator().constructSpline(2, NODES.clone(), sines(NODES), 0, target);
        assertEquals(Math.sin(3.5), s.value(3.5), 1e-6);
        assertEquals(s.vector().get(4), target[4], 0);
        assertTrue(target[4] != 0);
    }
}

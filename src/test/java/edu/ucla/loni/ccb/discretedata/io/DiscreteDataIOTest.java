/*
 * Samples a function of two inputs and two outputs on a small regular grid, writes it with
 * DiscreteDataIO into a byte array and reads it back. The first test checks that the grid read
 * back has the same origin, spacing and count on each axis, and that every grid point holds the
 * function's value there. Values are compared as IDataPoint strings, so the check also fixes how
 * the data point formats its floats. The second test checks that a stream one byte short is
 * rejected with an IOException instead of being read as partial data.
 */
package edu.ucla.loni.ccb.discretedata.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import edu.ucla.loni.ccb.discretedata.DiscreteDataFactory;
import edu.ucla.loni.ccb.discretedata.SampleDescriptorFactory;
import edu.ucla.loni.ccb.discretedata.models.IDataPoint;
import edu.ucla.loni.ccb.discretedata.models.IDiscreteData;
import edu.ucla.loni.ccb.discretedata.models.ISample;
import edu.ucla.loni.ccb.discretedata.models.ISampleDescriptor;
import edu.ucla.loni.ccb.shape.math.functions.IFunction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class DiscreteDataIOTest {

	/** f(x, y) = (x + 10 y, x * y) */
	private static final IFunction PAIR = new IFunction() {
		// Writes both results into the caller's output array, so one array can be reused across
		// every grid point.
		public void evaluate(float[] input, float[] output) {
			output[0] = input[0] + 10 * input[1];
			output[1] = input[0] * input[1];
		}

		public int getInputDimension() {
			return 2;
		}

		public int getOutputDimension() {
			return 2;
		}
	};

	@Test
	public void sampledDataHoldsTheFunctionAtTheGridPointsAndSurvivesARoundTrip() throws IOException {
		// Axis 0 starts at 1 with spacing 0.5 and 3 points (1, 1.5, 2). Axis 1 starts at -2 with
		// spacing 2 and 2 points (-2, 0).
		ISampleDescriptor grid = SampleDescriptorFactory.create(new double[] { 1, -2 }, new double[] { 0.5, 2 },
				new int[] { 3, 2 });
		IDiscreteData data = DiscreteDataFactory.sample(PAIR, grid);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DiscreteDataIO.write(bytes, data);
		IDiscreteData read = DiscreteDataIO.read(new ByteArrayInputStream(bytes.toByteArray()));

		ISampleDescriptor readGrid = read.getSampleDescriptor();
		for (int axis = 0; axis < 2; axis++) {
			// A delta of 0 means the origin and spacing must come back exactly equal.
			assertEquals(grid.getOrigin(axis), readGrid.getOrigin(axis), 0);
			assertEquals(grid.getSpacing(axis), readGrid.getSpacing(axis), 0);
			assertEquals(grid.getCount(axis), readGrid.getCount(axis));
		}
		// a sample of the original grid reads the data read back
		ISample sample = grid.getSamplePrototype();
		IDataPoint value = read.getDataPrototype();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 2; j++) {
				sample.set(0, i);
				sample.set(1, j);
				// get fills the one value prototype in place, so it is overwritten on each pass.
				read.get(sample, value);
				float x = 1 + 0.5f * i;
				float y = -2 + 2 * j;
				// For i = 1 and j = 0, x is 1.5 and y is -2, which gives the string
				// "[-18.5,-3.0]": the data point must print floats as Java string concatenation
				// does.
				assertEquals("[" + (x + 10 * y) + "," + (x * y) + "]", value.toString());
			}
		}
		// The sample keeps the last indices it was given, and it prints them as whole numbers.
		assertEquals("[2,1]", sample.toString());
	}

	@Test
	public void rejectsAStreamCutShort() throws IOException {
		ISampleDescriptor grid = SampleDescriptorFactory.create(new double[] { 0, 0 }, new double[] { 1, 1 },
				new int[] { 3, 2 });
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DiscreteDataIO.write(bytes, DiscreteDataFactory.sample(PAIR, grid));
		byte[] whole = bytes.toByteArray();

		try {
			// Dropping the last byte leaves the final value incomplete. read must throw, and fail
			// is reached only if it returns.
			DiscreteDataIO.read(new ByteArrayInputStream(Arrays.copyOf(whole, whole.length - 1)));
			fail("read a stream cut short");
		} catch (IOException expected) {
		}
	}
}

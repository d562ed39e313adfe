/*
 * Samples a two-input ramp on a 4 by 3 grid and writes it as an RDD file. It then checks that
 * RDD_Reader.load gives an 8-bit image named after the file, of the grid's size, with the lowest
 * and highest samples mapped to 0 and 255. A text file and a missing file must both give null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import edu.ucla.loni.ccb.discretedata.SampleDescriptorFactory;
import edu.ucla.loni.ccb.discretedata.DiscreteDataFactory;
import edu.ucla.loni.ccb.discretedata.io.DiscreteDataIO;
import edu.ucla.loni.ccb.shape.math.functions.IFunction;

import ij.ImagePlus;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RDD_ReaderTest {

	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Test
	public void loadsAnRddFileAsAnEightBitImageAndReportsBadFiles() throws Exception {
		// Headless, so nothing tries to open a window.
		System.setProperty("java.awt.headless", "true");
		IFunction ramp = new IFunction() {
			public void evaluate(float[] input, float[] output) {
				// The output rises with both inputs, so one corner of the grid holds the minimum
				// and the opposite corner the maximum, matching the 0 and 255 checked below.
				output[0] = input[0] + 4 * input[1];
			}

			public int getInputDimension() {
				return 2;
			}

			public int getOutputDimension() {
				return 1;
			}
		};
		File rdd = _folder.newFile("ramp.rdd");
		DiscreteDataIO.write(new FileOutputStream(rdd), DiscreteDataFactory.sample(ramp,
				SampleDescriptorFactory.create(new double[] { 0, 0 }, new double[] { 1, 1 }, new int[] { 4, 3 })));

		ImagePlus image = new RDD_Reader().load(rdd.getPath());
		assertEquals("ramp.rdd", image.getTitle());
		assertEquals(ImagePlus.GRAY8, image.getType());
		assertEquals(4, image.getWidth());
		assertEquals(3, image.getHeight());
		assertEquals(0, image.getProcessor().get(0, 0));
		assertEquals(255, image.getProcessor().get(3, 2));

		File text = _folder.newFile("text.rdd");
		Files.write(text.toPath(), "not discrete data".getBytes());
		assertNull(new RDD_Reader().load(text.getPath()));
		assertNull(new RDD_Reader().load(new File(_folder.getRoot(), "missing.rdd").getPath()));
	}
}

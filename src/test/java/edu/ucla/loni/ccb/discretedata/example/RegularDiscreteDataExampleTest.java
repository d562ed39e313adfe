/*
 * Runs the example's main with standard output captured, then checks a value it prints, the length
 * of the data file it writes and the size, type and two pixels of the image it writes.
 */
package edu.ucla.loni.ccb.discretedata.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class RegularDiscreteDataExampleTest {

	@Test
	public void writesReadsAndDrawsTheSampledFunction() throws Exception {
		// The example's output files are read back from "output" under the working directory, and
		// that folder is made first.
		new File("output").mkdirs();
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed, true));
		try {
			RegularDiscreteDataExample.main(new String[0]);
		} finally {
			// Restoring System.out in finally keeps a failing main from leaving output redirected
			// for the rest of the test run.
			System.setOut(out);
		}

		assertTrue(printed.toString(), printed.toString().contains("Sample: [128,128], Data Value: [-0.5160503]"));
		// The expected length is a fixed header plus 512 * 512 * 4 bytes, four bytes for each
		// point of the same 512 by 512 grid as the image.
		assertEquals(4 + 4 + 2 * 16 + 2 * 4 + 4 + 512 * 512 * 4, new File("output/example_data.rdd").length());
		BufferedImage image = ImageIO.read(new File("output/example_image.png"));
		assertEquals(512, image.getWidth());
		assertEquals(512, image.getHeight());
		assertEquals(BufferedImage.TYPE_BYTE_GRAY, image.getType());
		// the maximum of the rings, 1 at the centre, is white; -0.516 scales to 56
		assertEquals(255, image.getRaster().getSample(256, 255, 0));
		assertEquals(56, image.getRaster().getSample(128, 128, 0));
	}
}

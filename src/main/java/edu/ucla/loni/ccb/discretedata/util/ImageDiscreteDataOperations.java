/*
 * Renders the first value of each sample of a 2-D grid into an 8-bit gray BufferedImage.
 * createBufferedImage first copies the values into a row-major buffer while tracking their range.
 * It then writes each value as one gray level, either scaled by that range or rounded and clamped.
 * The normalized variant simply passes true.
 */
package edu.ucla.loni.ccb.discretedata.util;

import edu.ucla.loni.ccb.discretedata.models.IDataPoint;
import edu.ucla.loni.ccb.discretedata.models.IDiscreteData;
import edu.ucla.loni.ccb.discretedata.models.ISample;
import edu.ucla.loni.ccb.discretedata.models.ISampleDescriptor;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

/**
 * Turns two-dimensional discrete data into images.
 */
public final class ImageDiscreteDataOperations {

	private ImageDiscreteDataOperations() {
	}

	/**
	 * Creates an 8-bit grayscale image of the first value of each sample: its width is the count
	 * along axis 0, its height the count along axis 1, and pixel (x, y) shows sample (x, y).
	 *
	 * @param normalize true to scale the values from their minimum to their maximum onto 0..255
	 *            (constant data gives 0); false to round them and clamp them to 0..255
	 * @throws IllegalArgumentException if the data is not two-dimensional
	 */
	public static BufferedImage createBufferedImage(IDiscreteData data, boolean normalize) {
		ISampleDescriptor descriptor = data.getSampleDescriptor();
		if (descriptor.getDimension() != 2) {
			throw new IllegalArgumentException("Only two-dimensional data makes an image.");
		}
		int width = descriptor.getCount(0);
		int height = descriptor.getCount(1);
		// Row y starts at y*width, the same order in which the raster is filled below.
		float[] values = new float[width * height];
		// Starting at the infinities makes the first value set both bounds.
		float min = Float.POSITIVE_INFINITY;
		float max = Float.NEGATIVE_INFINITY;
		ISample sample = descriptor.getSamplePrototype();
		// One sample and one point are reused for every pixel, and only the first value of each
		// point is kept.
		IDataPoint point = data.getDataPrototype();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				sample.set(0, x);
				sample.set(1, y);
				data.get(sample, point);
				float value = point.get(0);
				values[y * width + x] = value;
				min = Math.min(min, value);
				max = Math.max(max, value);
			}
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
		WritableRaster raster = image.getRaster();
		for (int i = 0; i < values.length; i++) {
			float gray = values[i];
			if (normalize) {
				// Example: with min 10 and max 20, the value 15 gives 127.5, which rounds to 128.
				// When all values are equal the range is 0, and every pixel is set to 0 instead of
				// dividing by zero.
				gray = max > min ? 255 * (gray - min) / (max - min) : 0;
			}
			// i % width and i / width recover x and y. Clamping keeps unnormalized values in
			// range: 300 becomes 255 and -5 becomes 0.
			raster.setSample(i % width, i / width, 0, Math.max(0, Math.min(255, Math.round(gray))));
		}
		return image;
	}

	/**
	 * Creates an 8-bit grayscale image of the data scaled onto 0..255; see
	 * {@link #createBufferedImage(IDiscreteData, boolean)}.
	 */
	public static BufferedImage createNormalizedGrayscaleBufferedImage(IDiscreteData data) {
		return createBufferedImage(data, true);
	}
}

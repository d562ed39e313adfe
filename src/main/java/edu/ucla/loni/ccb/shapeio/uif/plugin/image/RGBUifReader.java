/*
 * Decodes an RGB UIF image from the reader's current position. UIFHeaderReader reads and checks
 * the header, then the pixel bytes for the whole image are read in one pass, packed into ints and
 * copied into a new TYPE_INT_RGB image.
 */
package edu.ucla.loni.ccb.shapeio.uif.plugin.image;

import edu.ucla.loni.ccb.shape.image.ShapeToolsImageReader;

import java.awt.image.BufferedImage;
import java.io.EOFException;
import java.io.IOException;

/**
 * Reads an RGB UIF image (layout in {@link UIFHeaderReader}) into a
 * <code>BufferedImage</code> of type <code>TYPE_INT_RGB</code>.
 */
public class RGBUifReader extends ShapeToolsImageReader {

	/**
	 * Creates a reader with no input.
	 */
	public RGBUifReader() {
	}

	/**
	 * Reads the header and the pixels from the current position of the
	 * input. The input is not closed.
	 * 
	 * @return the image, of type <code>TYPE_INT_RGB</code>
	 * @throws IllegalStateException if no input is set
	 * @throws IOException if the input is not a UIF, is not of type RGB or is
	 *         truncated
	 */
	@Override
	public BufferedImage read() throws IOException {
		if (_dataReader == null) {
			throw new IllegalStateException("No input has been set");
		}
		UIFHeader header = UIFHeaderReader.readUIFHeader(_dataReader);
		if (header == null) {
			throw new IOException("The input is not a UIF image");
		}
		if (header.getType() != UIF_TYPES.RGB) {
			throw new IOException("The UIF image is of type "
					+ header.getType().name() + ", not " + UIF_TYPES.RGB.name());
		}
		int width = header.getWidth();
		int height = header.getHeight();
		// Three bytes per pixel, so a 2 by 2 image needs 12 bytes.
		byte[] pixels = new byte[3 * width * height];
		if (UIFHeaderReader.readBytes(_dataReader, pixels) < pixels.length) {
			throw new EOFException("Truncated UIF image data");
		}

		int[] rgb = new int[width * height];
		// Packs each red, green, blue triplet into 0xRRGGBB; masking with 0xff stops negative
		// bytes from setting high bits, so the bytes 0x12, 0x34, 0x56 give 0x123456.
		for (int i = 0, p = 0; i < rgb.length; i++, p += 3) {
			rgb[i] = ((pixels[p] & 0xff) << 16) | ((pixels[p + 1] & 0xff) << 8)
					| (pixels[p + 2] & 0xff);
		}
		BufferedImage image = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);
		// A scan size of width writes the pixels row by row, top row first, which is the order the
		// file stores them in.
		image.setRGB(0, 0, width, height, rgb, 0, width);
		return image;
	}
}

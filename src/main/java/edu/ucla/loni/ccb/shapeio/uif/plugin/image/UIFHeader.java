/*
 * Holds the type and size from a UIF header in final fields, so a header never changes after it is
 * built. The constructor checks nothing; the checks for a known type and a positive size are made
 * in UIFHeaderReader.readUIFHeader before a header is created.
 */
package edu.ucla.loni.ccb.shapeio.uif.plugin.image;

/**
 * The header of a UIF image: its pixel type and its size. It is read by
 * {@link UIFHeaderReader#readUIFHeader}.
 */
public class UIFHeader {

	private final UIF_TYPES _type;
	private final int _width;
	private final int _height;

	/**
	 * Creates a header.
	 * 
	 * @param type the pixel type
	 * @param width the image width in pixels
	 * @param height the image height in pixels
	 */
	public UIFHeader(UIF_TYPES type, int width, int height) {
		_type = type;
		_width = width;
		_height = height;
	}

	/**
	 * Returns the pixel type of the image.
	 * 
	 * @return the pixel type
	 */
	public UIF_TYPES getType() {
		return _type;
	}

	/**
	 * Returns the width of the image.
	 * 
	 * @return the width in pixels
	 */
	public int getWidth() {
		return _width;
	}

	/**
	 * Returns the height of the image.
	 * 
	 * @return the height in pixels
	 */
	public int getHeight() {
		return _height;
	}
}

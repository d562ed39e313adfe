package edu.ucla.loni.ccb.shapeio.uif.plugin;

/**
 * This class allows the easy lookup of the RGB pixels of an image.
 * After the pixel data is set, the data is essentially immutable.
 */
public class RGBPixels {

	/**
	 * Holds the caller's array itself, not a copy.
	 */
	public RGBPixels(int[][][] rgb) {
		_rgbValues = rgb;
	}
	
	public int getWidth() {
		return _rgbValues.length;
	}
	
	public int getHeight() {
		// The height is taken from the first column, so the array needs at least one column.
		return _rgbValues[0].length;
	}
	
	/**
	 * The first index is x and the second is y.
	 */
	public int[] getRGB(int x, int y) {
		return _rgbValues[x][y];
	}
	
	public int getRGBComponent(int x, int y, int component) {
		return _rgbValues[x][y][component];
	}
	
	/** The RGB pixels returned an array [R,G,B] */
	private int[][][] _rgbValues;
}

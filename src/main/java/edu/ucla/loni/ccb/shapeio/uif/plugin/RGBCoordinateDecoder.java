package edu.ucla.loni.ccb.shapeio.uif.plugin;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;

/**
 * Converts an RGB value into an <code>float</code> coordinate.
 */
public class RGBCoordinateDecoder {
	/**
	 * Provides that default increase in size from the <code>int</code>
	 * value to the <code>float</code> coordinate.
	 */
	public static final float DEFAULT_INTEGER_OFFSET = 128f;
	/**
	 * Provides that default increase in size from the <code>fraction</code>
	 * value to the <code>float</code> coordinate.
	 */
	public static final float DEFAULT_FRACTIONAL_MULTIPLIER = 255f;
	/**
	 * The number of dimensions in a UIF
	 */
	public static final int NUM_SPATIAL_DIMENSIONS = 3;
	
	/**
	 * Provides the amount the integer is increased by when creating the 
	 * decimal part of the coordinate. This amount is also decreased in 
	 * the encoding to a negative number to a positive.
	 */
	private float _offset = DEFAULT_INTEGER_OFFSET;
	
	/**
	 * The amount the RGB <code>int</code> component value is divided by 
	 * to create the RGB image.
	 */
	private float _multiplier = DEFAULT_FRACTIONAL_MULTIPLIER;

	/**
	 * Both arrays are indexed [x][y][channel], as filled by _rgbImageToIntegers.
	 */
	private int[][][] _integerRGBValues;
	private int[][][] _fractionRGBValues;
	
	
	
	/**
	 * The default constructor. This has hard coded values for the
	 * offset and fractional multiplier. Use the other
	 * constructor with different values for these variables if needed.
	 * 
	 * @param integralCoord the decimal part of the RGB UIF
	 * @param fractionalCoord the fraction part of the RGB UIF, may be
	 *						  null.
	 */
	public RGBCoordinateDecoder(BufferedImage integralCoord, 
								BufferedImage fractionalCoord) {
		if (integralCoord == null) {
			throw new IllegalArgumentException("The integral " 
						+ RGBCoordinateDecoder.class.getSimpleName()
						+" argument may not be null.");
		}
		_integerRGBValues = _rgbImageToIntegers(integralCoord);
		// Without a fractional image the array stays null, and every coordinate gets a fraction of
		// 0.
		if (fractionalCoord != null) {
			_fractionRGBValues = _rgbImageToIntegers(fractionalCoord);
		}
	}
	
	/**
	 * Create an object to decode integers back into a coordinate.
	 * @param offset The number the coordinates were offset by.
	 * @param multiplier The number the fraction was multiplied by.
	 */
	public RGBCoordinateDecoder(BufferedImage integralCoord, 
								BufferedImage fractionalCoord,
								float offset, float multiplier) {
		// This constructor needs both images, unlike the two-argument one.
		if (integralCoord == null || fractionalCoord == null) {
			throw new IllegalArgumentException("The arguments cannot "
													+  "be null.");
		}
		_integerRGBValues = _rgbImageToIntegers(integralCoord);
		_fractionRGBValues = _rgbImageToIntegers(fractionalCoord);
		_offset = offset;
		_multiplier = multiplier;

	}
	
	/**
	 * Decode the pixel at (i, j) of the stored images into a coordinate.
	 * @param i x-position of the pixel
	 * @param j y-position of the pixel
	 * @param coordinate The <code>float[]</code> array the values will be put into
	 */
	
	public void decodeCoordinate(int i, int j, float[] coordinate) {
		
		// Pixels are looked up as [i][j], so i is the column and j the row.
		if(_fractionRGBValues != null) {
			decodeCoordinate(_integerRGBValues[i][j],
							 _fractionRGBValues[i][j],
							 coordinate,
							 _offset,
							 _multiplier);
		} else {
			decodeCoordinate(_integerRGBValues[i][j],
					 		 null,
							 coordinate,
							 _offset,
							 _multiplier);
		}
		
	}
	
	/**
	 * Convert the value of the two <code>int</code> arrays to a float[].
	 * @param integerRGB The <code>int</code> value of the decimal RGB value.
	 * @param fractionRGB The <code>int</code> value of the fraction RGB value.
	 * @return An array of floats for the coordinate value.
	 */
	public synchronized static float[] decodeCoordinate(int[] integerRGB, int[] fractionRGB) {
		// The result has one entry per component in integerRGB, which is 3 for pixels from
		// _rgbImageToIntegers.
		float[] coordinates = new float[integerRGB.length];
		decodeCoordinate(integerRGB, fractionRGB, coordinates);
		return coordinates;
	}
	
	/**
	 * Convert the value of the two <code>int</code> arrays to a float[].
	 * @param integerRGB The <code>int</code> value of the decimal RGB value.
	 * @param fractionRGB The <code>int</code> value of the fraction RGB value.
	 * @param coordinate The <code>float[]</code> array the values will be put into
	 */
	public synchronized static void decodeCoordinate(int[] integerRGB, int[] fractionRGB, float[] coordinate) {
		decodeCoordinate(integerRGB, fractionRGB, coordinate, DEFAULT_INTEGER_OFFSET, DEFAULT_FRACTIONAL_MULTIPLIER);
	}

	/**
	 * Convert the value of the two <code>int</code> arrays to a float[].
	 * @param integerRGB The <code>int</code> value of the decimal RGB value.
	 * @param fractionRGB The <code>int</code> value of the fraction RGB value.
	 * @param offset The number the coordinates were offset by.
	 * @param multiplier The number the fraction was multiplied by.
	 * @return An array of floats for the coordinate value.
	 */
	public synchronized static float[] decodeCoordinate(int[] integerRGB, int[] fractionRGB, float offset, float multiplier) {
		float[] coordinates = new float[integerRGB.length];
		decodeCoordinate(integerRGB, fractionRGB, coordinates, offset, multiplier);
		return coordinates;
	}

	/**
	 * Convert the decimal and fractional RGB values into a coordinate.
	 * @param integerRGB The <code>int</code> value of the decimal RGB value.
	 * @param fractionRGB The <code>int</code> value of the fraction RGB value.
	 * @param offset The number the coordinates were offset by.
	 * @param multiplier The number the fraction was multiplied by.
	 * @param coordinates The <code>float[]</code> array the values will be put into
	 *                    must have 3 entries. 
	 */ 
  	public synchronized static void decodeCoordinate(int[] integerRGB, int[] fractionRGB, float[] coordinates,
  													 float offset, float multiplier) {
		
		if (integerRGB == null) {
			throw new IllegalArgumentException("Integer coordinate values may "
												+ "not be null.");
		}
  	  	// The loop runs over integerRGB.length, so fractionRGB and coordinates must be at least
  	  	// that long.
  	  	int numDimensions = integerRGB.length;
		// go back to negative numbers by subtracting the offset.
		float dec;
		float frac;
		float coord;
		for (int dim=0; dim<numDimensions; dim++) {
			// With the default values, a channel of 130 and a fraction of 51 give (130 - 128) + 51
			// / 255 = 2.2.
			dec = integerRGB[dim] -  offset;
			// A null fraction array contributes 0, so the coordinate is just the whole part.
			frac = (fractionRGB == null) ? 0 : (fractionRGB[dim] / multiplier);
			
			
			coord = dec + frac;
			coordinates[dim] = coord;
		}
	}
	
	private int[][][] _rgbImageToIntegers(BufferedImage image) {
		// getData returns the whole image as one Raster copy, so later changes to the image do not
		// affect the stored values.
		Raster raster = image.getData();
		int width  = raster.getWidth();
		int height = raster.getHeight();
		// Arrays are [x][y], not [row][column].
		int[][][] coords = new int[width][height][];
		for(int x=0; x<width; x++) {
			for(int y=0; y<height; y++) {
				// getPixel writes one sample per band. The image is expected to have three bands;
				// with fewer, the remaining entries stay 0.
				int[] pixelValues = new int[RGBCoordinateDecoder.NUM_SPATIAL_DIMENSIONS];
				raster.getPixel(x,y,pixelValues);
				coords[x][y] = pixelValues;
			}
  		}
		return coords;
	}
}

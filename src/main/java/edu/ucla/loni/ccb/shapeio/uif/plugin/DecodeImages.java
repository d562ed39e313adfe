package edu.ucla.loni.ccb.shapeio.uif.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.geometry.AppendableIrregularPointSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.geometry.PolylineEdgeSet;
import edu.ucla.loni.ccb.shape.util.IProgressNotifier;
import edu.ucla.loni.ccb.shapeio.FileTypes;
import edu.ucla.loni.ccb.shapeio.uif.plugin.image.RGBUifReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class can assemble a <code>Shape</code> object from the original
 * decimal and fractional RGB UIF images.
 */
public class DecodeImages {

	/**
	 * Channel values 0 to 255 minus this offset give whole parts from -128 to 127. It matches
	 * RGBCoordinateDecoder.DEFAULT_INTEGER_OFFSET.
	 */
	public static final int DECIMAL_OFFSET = 128;
	/**
	 * A fractional channel value divided by this gives a fraction from 0 to 1. It matches
	 * RGBCoordinateDecoder.DEFAULT_FRACTIONAL_MULTIPLIER.
	 */
	public static final float FRACTIONAL_MULTIPLIER = 255f;
	/**
	 * Both images must be exactly 256 by 256, which gives 65536 vertices.
	 */
	private static final int VALID_UIF_IMAGE_DIMENSION = 256;
	private DataReader _integerCoordImage;
	private DataReader _fractionalCoordImage;
	private IProgressNotifier _notifier;;
	
	/**
	 * Create an object to decode the two UIF images into a
	 * <code>Shape</code> object.
	 * 
	 * @param integerUif the <code>Object</code> representing the integer UIF image
	 * @param fractionUif the <code>Object</code> representing the fraction UIF image
	 */
	public DecodeImages(Object integerUif, Object fractionUif){
		if(integerUif == null) {
			throw new IllegalArgumentException("Integer UIF file may not be null");
		}
		_integerCoordImage = DataReaderWriterFactory.getDataReader(integerUif);
		// The fractional image is optional here; null leaves no fractional reader, and coordinates
		// then have no fraction.
		_fractionalCoordImage = 
            (fractionUif == null) ? 
                null 
                : 
                DataReaderWriterFactory.getDataReader(fractionUif);
	}
	
	/**
	 * Create an object to decode the two UIF images into a
	 * <code>Shape</code> object.
	 * 
	 * @param integerUif the file name of the integer UIF image
	 * @param fractionUif the file name of the fraction UIF image
	 */
	public DecodeImages(String integerUif, String fractionUif){
		if(integerUif == null) {
			throw new IllegalArgumentException("Integer UIF filename may not be null");
		}
		_integerCoordImage = DataReaderWriterFactory.getDataReader(integerUif);
		_fractionalCoordImage = DataReaderWriterFactory.getDataReader(fractionUif);
	}
	
	/**
	 * Create an object to decode the two UIF images into a
	 * <code>Shape</code> object.
	 * 
	 * @param integerUif the <code>File</code> to represent the integer UIF image
	 * @param fractionUif the <code>File</code> to represent the fraction UIF image
	 */
	public DecodeImages(File integerUif, File fractionUif) {
		if(integerUif == null) {
			throw new IllegalArgumentException("Integer UIF file may not be null");
		}
		_integerCoordImage = DataReaderWriterFactory.getDataReader(integerUif);
		_fractionalCoordImage = DataReaderWriterFactory.getDataReader(fractionUif);
	}
	
	public void setNotifier(IProgressNotifier notifier) {
		_notifier = notifier;
	}
	
	public Shape getShape() 
			throws FileNotFoundException, IOException {
		final RGBUifReader reader;
		
		if(_notifier != null) {
			_notifier.setProgress(0);
		}
        reader = new RGBUifReader();
        reader.setInput(_integerCoordImage);
		// The integer image is read and its reader closed before the fractional one is touched.
		BufferedImage integralBI = reader.read();
		_integerCoordImage.close();
		if(_notifier != null) {
			_notifier.setProgress(25);
		}
		
		BufferedImage fracBI = null;
		if(_fractionalCoordImage != null) {
            RGBUifReader fracReader = new RGBUifReader();
            fracReader.setInput(_fractionalCoordImage);
            fracBI = fracReader.read();
    		_fractionalCoordImage.close();
		}
		if(_notifier != null) {
			_notifier.setProgress(50);
		}
		// Progress goes 0, 25, 50, then 75 inside _createShape, 80 in _replaceVerticesAndEdges,
		// and 100 here.
		Shape shape = _createShape(integralBI, fracBI);
		_replaceVerticesAndEdges(shape);
		if(_notifier != null) {
			_notifier.setProgress(100);
		}
		return shape;
	}
	
	/**
	 * Create the <code>Shape</code> object from two UIF images. The UIF
	 * images must be valid RGB images before they can be converted into
	 * a <code>Shape</code>.<P>
	 * 
	 * The image may be null for the <code>fractionRGB</code>. In the case of
	 * a missing fraction image, the coordinate will be the decimal coordinate.
	 * 
	 * @param decimalRGB The image created from the decimal portion of the
	 *                   RGB UIF
	 * @param fractionRGB The image created from the fraction portion of the
	 *                   RGB UIF (may be null)
	 * @return Shape the new instance	 
	 * @throws IOException
	 */
	private Shape _createShape(BufferedImage decimalRGB, BufferedImage fractionRGB) 
			throws IOException {
		// The size checks come before decoding, because the decoder and the packed indices assume
		// 256 by 256.
		if(decimalRGB.getHeight() != VALID_UIF_IMAGE_DIMENSION) {
			throw new IllegalArgumentException(
							"Decimal image height must be " + VALID_UIF_IMAGE_DIMENSION 
							+ decimalRGB.getHeight());
		}
		if(decimalRGB.getWidth() != VALID_UIF_IMAGE_DIMENSION) {
			throw new IllegalArgumentException(
					"Decimal image width must be " + VALID_UIF_IMAGE_DIMENSION 
					+ decimalRGB.getWidth());
		}
		if(fractionRGB != null) {
			if (fractionRGB.getHeight() != VALID_UIF_IMAGE_DIMENSION) {
				throw new IllegalArgumentException(
						"Fraction image height must be " + VALID_UIF_IMAGE_DIMENSION 
						+ fractionRGB.getHeight());
			}
			if (fractionRGB.getWidth() != VALID_UIF_IMAGE_DIMENSION) {
				throw new IllegalArgumentException(
						"Fraction image width must be " + VALID_UIF_IMAGE_DIMENSION 
						+ fractionRGB.getWidth());
			}
		}
		
		int numPoints = decimalRGB.getWidth() * decimalRGB.getHeight();
		int vertexIndex = 0;
		
		// create the coordinate
		float[][] coords = new float[RGBCoordinateDecoder.NUM_SPATIAL_DIMENSIONS][numPoints];
		float[] tmpCoord = new float[RGBCoordinateDecoder.NUM_SPATIAL_DIMENSIONS];
		RGBCoordinateDecoder decoder = 
					new RGBCoordinateDecoder(decimalRGB, fractionRGB);

        // Vertices are stored row by row, so the vertex for (col, row) lands at row * 256 + col.
        // This is the same value _pack(col, row) gives in _replaceVerticesAndEdges.
        for(int row = 0; row < decimalRGB.getHeight(); row++){
			for(int col = 0; col < decimalRGB.getWidth(); col++){
				// The decoder is indexed by x first, so the column goes first here.
				decoder.decodeCoordinate(col, row, tmpCoord);
				// tmpCoord is reused for every pixel, so its values are copied out before the next
				// decode.
				for(int dim = 0; dim < RGBCoordinateDecoder.NUM_SPATIAL_DIMENSIONS; dim++){
					coords[dim][vertexIndex] = tmpCoord[dim];
				}
				vertexIndex++;
			} // col
		} // row
		if(_notifier != null) {
			_notifier.setProgress(75);
		}
		Shape shape = new ShapeImpl();
		// add the coordinates to the shape
		IPointSet points = new IrregularPointSet(coords);
		shape.setVertices(points);
		
		shape.setId(FileTypes.LONI_RGB_UIF);
		
		return shape;
	}
	
	/**
	 * Remove the unused pixels on the two edges where the pixels barely
	 * existed.
	 * @param shape The shape that will be returned as UIF shape
	 */
	public void _replaceVerticesAndEdges(Shape shape) {
		if(_notifier != null) {
			_notifier.setProgress(80);
		}
		IPointSet source = shape.getVertices();
		// Packed indices only line up with vertices if the shape still holds the full 256 by 256
		// grid in row order.
		int expectedSize = VALID_UIF_IMAGE_DIMENSION * VALID_UIF_IMAGE_DIMENSION;
		
		if (source.size() != expectedSize) {
			throw new IllegalArgumentException("The shape was expected "
					+ "to contain " + expectedSize + " vertices.");
		}
		
		// Points that will need to be skipped.
		List<Integer> skip = _createSkipList();
		
		AppendableIrregularPointSet ps = new AppendableIrregularPointSet(RGBCoordinateDecoder.NUM_SPATIAL_DIMENSIONS);
		int[] starts = new int[VALID_UIF_IMAGE_DIMENSION];
		int[] ends = new int[VALID_UIF_IMAGE_DIMENSION];
		int index = 0;
		// One polyline per image row: starts[j] and ends[j] give the first and last new index of
		// row j. If every point in a row is skipped, ends[j] is starts[j] - 1.
		for (int j=0; j<VALID_UIF_IMAGE_DIMENSION; j++) {
			starts[j] = index;
			for(int i=0; i<VALID_UIF_IMAGE_DIMENSION; i++) {
				int packed = _pack(i,j);
				if (!skip.contains(packed)) {
					// Kept points are renumbered in order, so new indices differ from packed
					// indices once a point has been skipped.
					ps.appendPoint(source.getPoint(packed));
					index++;
				}
			}
			ends[j] = index - 1;
		}
		PolylineEdgeSet es = new PolylineEdgeSet(ps, starts, ends);
		// Vertices and edges are replaced together, so the edges always refer to the new point
		// set.
		shape.setVertices(ps);
		shape.setEdges(es);
	}
	
	/**
	 * Create the list of invalid points that must be removed.
	 * @return a <code>List</code> containing the <code>Integer</code>s
	 *          with the unique packed index of the (x, y) of the point.
	 *          The index is derived as (y * COL_WIDTH + x).
	 */
	private static final List<Integer> _createSkipList() {
		List<Integer> skip = new ArrayList<Integer>(VALID_UIF_IMAGE_DIMENSION);
		for (int k=DECIMAL_OFFSET; k < VALID_UIF_IMAGE_DIMENSION; ++k) {
			// These are x = 0 for y from 128 to 255, at packed indices k * 256.
			skip.add(_pack(0, k));
		}
		for (int k=(DECIMAL_OFFSET+1); k < VALID_UIF_IMAGE_DIMENSION; ++k) {
			// These are x = 1 for y from 129 to 255.
			skip.add(_pack(1, k));
		}
		// Add the ones with x < DECIMAL_OFFSET (x=128) next.
		// Can't use a negative index so start with DECIMAL_OFFSET at 128,
		// which will put 0 at index 128 and then just shift it to 0.
		for (int k=DECIMAL_OFFSET; k < VALID_UIF_IMAGE_DIMENSION; ++k) {
			skip.add(k, 0);
		}
		for (int k=DECIMAL_OFFSET; k < VALID_UIF_IMAGE_DIMENSION; ++k) {
			skip.add(255, k);
		}
		skip.add(DECIMAL_OFFSET, 255);
		return skip;
	}
	
	/**
	 * Create the unique packed index for looking up the Points
	 * by index or <code>Integer</code>.
	 * @param i x-position of a point
	 * @param j y-position of a point
	 * @return int unique index
	 */
	private static final int _pack(int i, int j) {	
		// Row-major index. For example, (3, 2) gives 2 * 256 + 3 = 515.
		return j * VALID_UIF_IMAGE_DIMENSION + i;
	}
}

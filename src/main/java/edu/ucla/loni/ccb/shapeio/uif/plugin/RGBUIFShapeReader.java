/*
 * Turns an integer UIF image, plus an optional fraction image, into a Shape by handing both to
 * DecodeImages, and caches the result. setInput(Object, boolean) drops the fraction image and the
 * cached shape. getShape decodes only while no shape is cached and reports progress through this
 * reader's notifier.
 */
package edu.ucla.loni.ccb.shapeio.uif.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

/**
 * Reads a <code>Shape</code> from an integer RGB UIF geometry image and an
 * optional fraction image, through <code>DecodeImages</code>.
 */
public class RGBUIFShapeReader extends ShapeReader {

	/**
	 * Null means decoding uses the integer image alone.
	 */
	private DataReader _fractionImage = null;
	/**
	 * The decoded shape, which stays null until getShape succeeds for the current input.
	 */
	private Shape _shape = null;

	/**
	 * Creates a reader.
	 * 
	 * @param originatingProvider the provider that creates this reader
	 */
	public RGBUIFShapeReader(ShapeReaderSpi originatingProvider) {
		super(originatingProvider);
	}

	/**
	 * Sets the integer image as the input, with no fraction image.
	 */
	@Override
	public void setInput(Object input, boolean seekForwardOnly) {
		super.setInput(input, seekForwardOnly, false);
		_fractionImage = null;
		_shape = null;
	}

	/**
	 * Sets the two images to decode.
	 * 
	 * @param integerImage the integer UIF image
	 * @param fractionImage the fraction UIF image, or null if there is none
	 */
	public void setInput(DataReader integerImage, DataReader fractionImage) {
		setInput(integerImage);
		// Assigned after setInput, because setInput(Object, boolean) sets _fractionImage to null
		// and would undo an earlier assignment.
		_fractionImage = fractionImage;
	}

	/**
	 * Decodes the images into a shape the first time it is called and closes
	 * them; later calls return the same shape until the input is set again.
	 * 
	 * @return the shape, one polyline per image row
	 * @throws IOException if no input is set or the images cannot be read
	 */
	@Override
	public Shape getShape() throws IOException {
		if (_shape == null) {
			if (_dataReader == null) {
				throw new IOException("No integer UIF image is set");
			}
			// The casts to Object select the DecodeImages constructor that takes two Object
			// sources; a null fraction image is passed through as is.
			DecodeImages decoder = new DecodeImages((Object) _dataReader,
					(Object) _fractionImage);
			// Decoder progress goes to whatever notifier is attached to this reader.
			decoder.setNotifier(getProgressNotifier());
			_shape = decoder.getShape();
		}
		return _shape;
	}

	/**
	 * Returns 1: the images hold one shape.
	 */
	@Override
	public int getNumberOfShapes(boolean allowSearch) throws IOException {
		return 1;
	}
}

package edu.ucla.loni.ccb.shapeio.off.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shapeio.off.parser.OffAsciiShapeParser;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

/**
 * Parses Object File Format (OFF) and Geomview OFF 3d file format structure.
 * Conveniently wraps parsed data in a Shape.
 */
public class OffAsciiShapeReader extends OffShapeReader {

	/**
	 * This field hides the inherited _parser, so the inherited setInput and _parseInput work on
	 * the superclass field, not this one.
	 */
	protected OffAsciiShapeParser _parser = null;

	/**
	 * Default constructor.
	 */
	public OffAsciiShapeReader(ShapeReaderSpi originatingProvider) {
		super(originatingProvider);
		
		// The superclass constructor has already run the same provider check, so this only repeats
		// it.
		if(!(originatingProvider instanceof OffAsciiShapeReaderSpi)){
			String msg = "Originating provider must be a OffAsciiShapeReaderSpi.";
			throw new IllegalArgumentException(msg);
		}		
		
		_parser = new OffAsciiShapeParser();
	}

	/**
	 * Parses input and returns the Shape.
	 */
	public Shape getShape() throws IOException {
		// The input is parsed once and the result cached; setInput clears the cache.
		if (_OffShape == null) {
			_parseInput();
		}
		return _OffShape;
	}

	/**
	 * This reader works with ASCII representations.
	 */
	public boolean isAscii() {
		return true;
	}

}

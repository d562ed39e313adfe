package edu.ucla.loni.ccb.shapeio.off.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shapeio.ShapeParser;
import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.off.parser.OffAsciiShapeParser;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

/**
 * Parses Object File Format (OFF) and Geomview OFF 3d file format structure.
 * Conveniently wraps parsed data in a Shape.
 */
public class OffShapeReader extends ShapeReader {

	/**
	 * Cached parse result; null means the current input has not been parsed yet.
	 */
	protected Shape _OffShape = null;
	protected static String ERROR_NO_INPUT = "Error: OffSurfaceReader input source not set";
	protected ShapeParser _parser = null;
	protected int lineNumber = 0;

	/**
	 * Default constructor.
	 */
	public OffShapeReader(ShapeReaderSpi originatingProvider) {
		super(originatingProvider);
		
		// Only an OffAsciiShapeReaderSpi provider is accepted, so the parser is always the ASCII
		// one.
		if(!(originatingProvider instanceof OffAsciiShapeReaderSpi)){
			String msg = "Originating provider must be a OffShapeReaderSpi.";
			throw new IllegalArgumentException(msg);
		}		
		
		_parser = new OffAsciiShapeParser();
	}
	
	/**
	 * Sets the input.
	 */
	public void setInput(Object input, boolean seekForwardOnly) {
		super.setInput(input, seekForwardOnly, false);
		// Clearing the cache and line count makes the next getShape parse the new input.
		_OffShape = null;
		lineNumber = 0;
		
		if(_parser != null)
			_parser.setInput(input);
	}

	/**
	 * Parses the Shape model described in file (or returns if already parsed).
	 */
	public Shape getShape() throws IOException {
		if (_OffShape == null) {
			_parseInput();
		}
		return _OffShape;
	}

	/**
	 * Always returns 1 since one Shape per file with this specification.
	 */
	public int getNumberOfShapes(boolean allowSearch) throws IOException {
		// This check comes before parsing, so a missing input gives IllegalStateException rather
		// than IOException.
		if (getInput() == null)
			throw new IllegalStateException("OffShape Input source unset");

		if (_OffShape == null) {
			_parseInput();
		}

		// One shape per file. Parse failures surface as IOException before this point.
		return 1;
	}
	
	/**
	 * Helper method. Parses input file.
	 * @throws IOException
	 */
	protected void _parseInput() throws IOException {
		// The constructor always sets _parser, so the IOException branch runs only if a subclass
		// sets it to null.
		if(_parser != null){
			_parser.setInput(_dataReader);
			_parser.setProgressNotifier(_progress);
			_OffShape = _parser.read();
		}else{
			throw new IOException("No Shape Parser found. ");
		}
	}
}

package edu.ucla.loni.ccb.shapeio.ccbbm.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.ccbbm.parser.BmShapeParser;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

public class BmShapeReader extends ShapeReader {
	
	protected Shape _BmShape = null;
	protected static String ERROR_NO_INPUT = "Error: BmSurfaceReader input source not set";
	
	protected BmShapeParser _parser = null;
	
	/**
	 * @param originatingProvider must be a BmShapeReaderSpi
	 */
	public BmShapeReader(ShapeReaderSpi originatingProvider ) {
		super(originatingProvider);
		
		// Rejects any provider other than a BmShapeReaderSpi.
		if (!(originatingProvider instanceof BmShapeReaderSpi)) {
			String msg = "Originating provider must be a BmShapeReaderSpi.";
			throw new IllegalArgumentException(msg);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see edu.ucla.loni.ccb.shapeio.ShapeReader#isAscii()
	 */
	public boolean isAscii() {
		return true;
	}

	
	/**
	 * Overrides the Parents implementation, because the Parser needs to know
	 * the input.
	 */
	public void setInput(Object input, boolean seekForwardOnly) {
		super.setInput(input, seekForwardOnly, false);
		// Clearing the cached shape makes the next getShape parse the new input.
		_BmShape = null;
		// The parser is created on the first setInput and reused for later inputs.
		if (_parser == null) {
			_parser = new BmShapeParser();
		}
	
		_parser.setInput(input);
	}

	/* (non-Javadoc)
	 * @see edu.ucla.loni.ccb.shapeio.ShapeReader#getShape()
	 */
	public Shape getShape() throws IOException {
		// Parses at most once per input and returns the cached shape afterwards.
		if (_BmShape == null ) {
			_readShapeFromStream();
		}
		return _BmShape;
	}
	
	/* (non-Javadoc)
	 * @see edu.ucla.loni.ccb.shapeio.ShapeReader#getNumberOfShapes(boolean)
	 */
	public int getNumberOfShapes(boolean allowSearch) throws IOException {
		
		// This method parses the input if needed, so parse errors surface here. A CCBBM source
		// always counts as exactly one shape.
		if (getInput() == null) {
			throw new IllegalStateException("BmShape Input source unset");
		}
		
		if ( _BmShape == null) {
			_readShapeFromStream();
		}
		
		return 1;
	}

	/**
	 * @throws IOException if no parser is set or reading fails
	 */
	private void _readShapeFromStream() throws IOException {
		
		// _parser stays null until setInput has been called.
		if ( _parser == null)  {
			throw new IOException("No Parser found. ");
		}
		else {
			// The notifier is handed over at parse time, after ShapeIO has set the caller's one.
			_parser.setProgressNotifier(_progress);
			_BmShape = _parser.read();
		}
	}
	
}

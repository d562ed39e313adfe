package edu.ucla.loni.ccb.shapeio.uif.plugin.image;

import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.image.ShapeToolsImageReader;

import java.io.IOException;

public class RGBUifReaderSpi extends UIFReaderSpi {

	/**
	 * Returns true only for an RGB UIF header of 256 by 256; the stream is reset before any result
	 * once the header has been read.
	 */
	@Override
	public boolean canDecodeInput(Object source) throws IOException,
			IllegalArgumentException {

		boolean isRGBUifShapeReadable = true;
		DataReader dataReader = null;
		try {
			dataReader = DataReaderWriterFactory.getDataReader(source);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException(
					"Could not create reader. Unsupported data source: "
							+ source.getClass().getName());
		}
		// mark stream so it can be reset after reading the header
		dataReader.mark();
		
		// Fetch the UIFHeader, which is used to identify the type of file
		UIFHeader uifHeader = null;
		try {
			// A header that cannot be read means the input is not this format, not an error.
			uifHeader = UIFHeaderReader.readUIFHeader(dataReader);
		} catch (IOException ioe) {
			dataReader.reset();
			return false;
		}
		// reset data reader
		dataReader.reset();
		
		if (uifHeader == null) {
			return false;
		}
		
		// This also rejects a null type, since instanceof is false for null.
		if (!(uifHeader.getType() instanceof UIF_TYPES)) {
			return false;
		}
		/*
		 * must be the RGB UIF type
		 */
		if (!(uifHeader.getType().name()
				.equalsIgnoreCase(UIF_TYPES.RGB.name()))) {
			return false;
		}
		
		// A wrong size throws rather than returning false, so such an RGB file is reported and is
		// not passed on to another reader.
		if(uifHeader.getHeight() != 256){
			throw new IllegalArgumentException("RGB Uif Shape image height must be 256" +uifHeader.getHeight());
		}
		
		if(uifHeader.getWidth() != 256){
			throw new IllegalArgumentException("RGB Uif Shape image width must be 256" +uifHeader.getWidth());
		}

		return isRGBUifShapeReadable;
	}

	@Override
	public ShapeToolsImageReader createReaderInstance(Object source) {
		ShapeToolsImageReader reader = new RGBUifReader();
		// set input data
		reader.setInput(source);

		return reader;
	}

}

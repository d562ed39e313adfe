/*
 * Creates RGBUIFShapeReader instances, a new one on every call, each given this provider as the
 * one it came from, so readers share no cached shape or input.
 */
package edu.ucla.loni.ccb.shapeio.uif.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

/**
 * The service provider of <code>RGBUIFShapeReader</code>, the reader of
 * shapes from 256 by 256 RGB UIF geometry images.
 */
public class RGBUIFShapeReaderSpi extends ShapeReaderSpi {

	/**
	 * The default constructor.
	 */
	public RGBUIFShapeReaderSpi() {
	}

	/**
	 * Creates an RGB UIF shape reader.
	 * 
	 * @return a new <code>RGBUIFShapeReader</code>
	 */
	@Override
	public ShapeReader createReaderInstance() {
		return new RGBUIFShapeReader(this);
	}
}

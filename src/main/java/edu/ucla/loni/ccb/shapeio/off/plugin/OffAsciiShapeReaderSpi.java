package edu.ucla.loni.ccb.shapeio.off.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

/**
 * Provider of OffAsciiShapeReaders, which read ASCII OFF (Object File Format) meshes.
 */
public class OffAsciiShapeReaderSpi extends ShapeReaderSpi {

	/**
	 * Returns a new OffAsciiShapeReader created by this provider.
	 */
	public ShapeReader createReaderInstance() {
		return new OffAsciiShapeReader(this);
	}
}

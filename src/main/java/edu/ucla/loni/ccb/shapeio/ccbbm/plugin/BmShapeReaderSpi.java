/*
 * Creates BmShapeReaders, passing itself so each reader can report this provider as its origin.
 */
package edu.ucla.loni.ccb.shapeio.ccbbm.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

/**
 * Provider of BmShapeReaders, which read CCBBM text meshes.
 */
public class BmShapeReaderSpi extends ShapeReaderSpi {

	/**
	 * Returns a new BmShapeReader created by this provider.
	 */
	public ShapeReader createReaderInstance() {
		// A new reader is returned on every call, so readers are not shared.
		return new BmShapeReader(this);
	}
}

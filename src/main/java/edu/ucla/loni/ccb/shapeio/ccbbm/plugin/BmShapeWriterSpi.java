/*
 * Creates BmShapeWriters, passing itself so getOriginatingProvider on each writer returns this
 * provider.
 */
package edu.ucla.loni.ccb.shapeio.ccbbm.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeWriter;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;

/**
 * Provider of BmShapeWriters, which write triangle meshes as CCBBM text.
 */
public class BmShapeWriterSpi extends ShapeWriterSpi {

	/**
	 * Returns a new BmShapeWriter created by this provider.
	 */
	public ShapeWriter createWriterInstance() {
		// A new writer is returned on every call, so writers are not shared.
		return new BmShapeWriter(this);
	}
}

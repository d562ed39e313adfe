package edu.ucla.loni.ccb.shapeio.uif.plugin.image;

import edu.ucla.loni.ccb.shape.image.ShapeToolsImageReader;

import java.io.IOException;

/**
 * The provider of a reader for one kind of UIF image. The registry
 * {@link edu.ucla.loni.ccb.shape.image.ShapeToolsImagePluginIO} asks each
 * provider whether it can decode an input and, if so, creates its reader.
 */
public abstract class UIFReaderSpi {

	/**
	 * Tells whether this provider's reader can decode the source. When the
	 * source is a data reader, it is left at the position it had on entry.
	 * 
	 * @param source the input, any source that
	 *            {@link edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory}
	 *            accepts
	 * @return true if the reader can decode it
	 * @throws IOException if reading the source fails
	 */
	public abstract boolean canDecodeInput(Object source) throws IOException;

	/**
	 * Creates a reader of this provider's kind with the source set as its
	 * input.
	 * 
	 * @param source the input
	 * @return the reader
	 */
	public abstract ShapeToolsImageReader createReaderInstance(Object source);
}

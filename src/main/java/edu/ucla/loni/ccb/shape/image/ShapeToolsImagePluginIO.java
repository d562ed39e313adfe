/*
 * Finds image readers for an input by asking every registered reader provider whether it can
 * decode it. The provider list is filled once when the class loads and is only read afterwards.
 * getShapeImageReaders opens the input as one DataReader, probes each provider in registration
 * order and creates a reader from each provider that accepts.
 */
package edu.ucla.loni.ccb.shape.image;

import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shapeio.uif.plugin.image.RGBUifReaderSpi;
import edu.ucla.loni.ccb.shapeio.uif.plugin.image.UIFReaderSpi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The registry of image readers: it finds the readers that can decode an
 * input. The RGB UIF reader is registered.
 */
public final class ShapeToolsImagePluginIO {

    private static final List<UIFReaderSpi> _providers = new ArrayList<UIFReaderSpi>();

    static {
        _providers.add(new RGBUifReaderSpi());
    }

    private ShapeToolsImagePluginIO() {
    }

    /**
     * Returns a reader for each registered provider that can decode the
     * input, with the input already set. The input is opened once as a
     * <code>DataReader</code>, and every provider and reader shares it; each
     * provider leaves it where it was. A provider that fails to read the
     * input counts as one that cannot decode it.
     *
     * @param input the input source, for example a
     *            <code>BufferedInputStream</code>
     * @return the readers, none if no provider can decode the input
     * @throws IllegalArgumentException if the source type is not supported, or
     *             if a provider rejects the input outright
     */
    public static Iterator<ShapeToolsImageReader> getShapeImageReaders(Object input) {
        // An unsupported source type fails here, before any provider is asked.
        DataReader dataReader = DataReaderWriterFactory.getDataReader(input);
        List<ShapeToolsImageReader> readers = new ArrayList<ShapeToolsImageReader>();
        for (UIFReaderSpi spi : _providers) {
            boolean canDecode;
            try {
                canDecode = spi.canDecodeInput(dataReader);
            }
            catch (IOException e) {
                // Only IOException is absorbed; an IllegalArgumentException from a provider
                // reaches the caller.
                canDecode = false;
            }
            if (canDecode) {
                // The reader gets the same DataReader that was probed, not a fresh one.
                readers.add(spi.createReaderInstance(dataReader));
            }
        }
        return readers.iterator();
    }
}

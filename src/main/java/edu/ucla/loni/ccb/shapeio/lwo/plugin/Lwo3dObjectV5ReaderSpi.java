/*
 * Creates Lwo3dObjectV5Readers; passing itself satisfies the reader's constructor, which accepts
 * only a Lwo3dObjectV5ReaderSpi as its originating provider.
 */
package edu.ucla.loni.ccb.shapeio.lwo.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

/**
 * Provider of the LightWave 3D object version 5 (LWOB) reader.
 */
public class Lwo3dObjectV5ReaderSpi extends ShapeReaderSpi
{
    public Lwo3dObjectV5ReaderSpi()
    {
    }

    public ShapeReader createReaderInstance() throws IOException
    {
        return new Lwo3dObjectV5Reader(this);
    }
}

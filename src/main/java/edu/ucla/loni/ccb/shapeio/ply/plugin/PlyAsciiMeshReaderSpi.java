/*
 * Supplies PlyAsciiMeshReader instances, and claims only inputs that PlyMeshReader.canDecode finds
 * to be ASCII PLY, leaving binary PLY to the binary provider.
 */
package edu.ucla.loni.ccb.shapeio.ply.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

/**
 * Provider of the ASCII PLY mesh reader.
 */
public class PlyAsciiMeshReaderSpi extends ShapeReaderSpi
{
    public PlyAsciiMeshReaderSpi ()
    {
    }

    public ShapeReader createReaderInstance () throws IOException
    {
        return new PlyAsciiMeshReader (this);
    }

    /**
     * True for a DataReader that starts with "ply" and "format ascii". The stream is reset after
     * the look.
     */
    @Override
    public boolean canDecodeInput (Object source) throws IOException
    {
        // Passing true makes canDecode accept only the ascii format mode.
        return PlyMeshReader.canDecode (source, true);
    }
}

/*
 * Supplies PlyBinaryMeshReader instances, and claims inputs whose PLY format line names either
 * binary byte order, leaving ASCII PLY to the ASCII provider; the check itself is in
 * PlyMeshReader.canDecode.
 */
package edu.ucla.loni.ccb.shapeio.ply.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

/**
 * Provider of the binary (either byte order) PLY mesh reader.
 */
public class PlyBinaryMeshReaderSpi extends ShapeReaderSpi
{
    public PlyBinaryMeshReaderSpi ()
    {
    }

    public ShapeReader createReaderInstance () throws IOException
    {
        return new PlyBinaryMeshReader (this);
    }

    /**
     * True for a DataReader that starts with "ply" and a binary format line. The stream is reset
     * after the look.
     */
    @Override
    public boolean canDecodeInput (Object source) throws IOException
    {
        // Passing false makes canDecode accept both binary modes and reject ascii.
        return PlyMeshReader.canDecode (source, false);
    }
}

/*
 * Supplies a PlyMeshWriter fixed to little-endian binary output on each createWriterInstance call,
 * so files written through this provider are never big-endian.
 */
package edu.ucla.loni.ccb.shapeio.ply.plugin;

import edu.ucla.loni.ccb.shape.data.util.DataStreamType;
import edu.ucla.loni.ccb.shapeio.ShapeWriter;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;

import java.io.IOException;

/**
 * Provider of the PLY mesh writer in binary little-endian mode.
 */
public class PlyBinaryMeshWriterSpi extends ShapeWriterSpi
{
    public PlyBinaryMeshWriterSpi ()
    {
    }

    public ShapeWriter createWriterInstance () throws IOException
    {
        return new PlyMeshWriter (this, DataStreamType.LITTLE_ENDIAN_BINARY);
    }
}

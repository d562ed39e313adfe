/*
 * Mesh reader for binary PLY streams: it rejects any provider that is not a PlyBinaryMeshReaderSpi
 * and reports false from isAscii.
 */
package edu.ucla.loni.ccb.shapeio.ply.plugin;

import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

public class PlyBinaryMeshReader extends PlyMeshReader
{    
    public PlyBinaryMeshReader (ShapeReaderSpi originatingProvider) 
    {
        super (originatingProvider);
        
        // A null provider also fails instanceof, so it throws here too if the super call returns.
        if (!(originatingProvider instanceof PlyBinaryMeshReaderSpi))
        {
            String msg = "Originating provider must be a PlyBinaryMeshReaderSpi.";
            throw new IllegalArgumentException (msg);
        }
    }

    @Override
    public boolean isAscii ()
    {
        return false;
    }
    
}

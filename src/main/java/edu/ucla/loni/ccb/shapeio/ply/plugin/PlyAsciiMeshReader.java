/*
 * Mesh reader for text PLY streams: it accepts only a PlyAsciiMeshReaderSpi as its provider and
 * reports true from isAscii.
 */
package edu.ucla.loni.ccb.shapeio.ply.plugin;

import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

//===============================================================
// CLASS: PlyAsciiMeshReader
//===============================================================
public class PlyAsciiMeshReader extends PlyMeshReader 
{
    public PlyAsciiMeshReader (ShapeReaderSpi originatingProvider)
    {
        super (originatingProvider);
        
        // The check comes after super because Java requires the super call first; a wrong provider
        // still makes construction fail with IllegalArgumentException.
        if ( ! (originatingProvider instanceof PlyAsciiMeshReaderSpi))
        {
            String msg = "Originating provider must be a PlyAsciiMeshReaderSpi.";
            throw new IllegalArgumentException (msg);
        }
    }

    @Override
    public boolean isAscii ()
    {
        return true;
    }
    
}

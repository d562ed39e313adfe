/*
 * Tags a chunk as BLOK and keeps its header in its own field. The attribute vector goes into the
 * inherited subchunk list, so getSubchunks returns the attributes.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

import java.util.Vector;

// texture block: a header chunk plus attribute subchunks
public class BlokChunk extends Chunk
{
    public static String ID = "BLOK";

    public BlokChunk()
    {
        super._id = ID.getBytes();
    }

    public BlokChunk(Chunk header, Vector attributes)
    {
        super._id = ID.getBytes();
        _header = header;
        // The vector is stored by reference, so a later addSubchunk also changes the caller's
        // vector.
        _subchunks = attributes;
    }

    protected Chunk _header;

    public Chunk getHeader()
    {
        return _header;
    }

    public String toString()
    {
        StringBuffer s = new StringBuffer();
        s.append("ID:" + new String(_id) + "\n");
        s.append(" Header:" + _header + "\n");
        s.append(" Attributes:" + _subchunks + "\n");
        return s.toString();
    }
}

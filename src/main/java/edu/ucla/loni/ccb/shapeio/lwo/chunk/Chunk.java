/*
 * Base for LightWave chunks, holding an id as raw bytes, a stored int size and an optional Vector
 * of subchunks that subclasses fill. get reads a field by name through reflection. toString prints
 * the id and the size, then each subchunk followed by a newline.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

import java.lang.reflect.Field;
import java.util.Vector;

public class Chunk
{
    protected byte[] _id = null;
    
    protected Vector _subchunks;

    public Chunk()
    {
    }

    public Chunk(byte[] id)
    {
        _id = id;
    }

    public byte[] getID()
    {
        return _id;
    }

    public void setID(byte[] id)
    {
        _id = id;
    }

    /**
     * Defaults to 0 and holds only what setSize was given, and subclasses can override getSize so
     * that this value is bypassed.
     */
    private int _size = 0;

    public int getSize()
    {
        return _size;
    }

    public void setSize(int size)
    {
        _size = size;
    }

    public Object get(String name) throws NoSuchFieldException, IllegalAccessException 
    {
    	// getDeclaredField searches only the runtime class, so get("_id") on a subclass throws
    	// NoSuchFieldException.
    	Field f = this.getClass().getDeclaredField(name);
    	return f.get(this);
    }

    public void setSubchunks(Vector subchunks)
    {
        _subchunks = subchunks;
    }

    public Vector getSubchunks()
    {
        return _subchunks;
    }

    public void addSubchunk(Object subchunk)
    {
        // _subchunks is null unless a constructor or setSubchunks supplied it, so this throws
        // NullPointerException on a fresh Chunk.
        _subchunks.add(subchunk);
    }

    public String toString()
    {
        StringBuffer s = new StringBuffer();
        s.append("ID:" + new String(_id));
        s.append(" Size:" + _size);
        if (_subchunks != null)
        {
            for (int index = 0; index < _subchunks.size(); index++)
            {
                s.append(_subchunks.elementAt(index).toString() + "\n");
            }
        }
        return s.toString();
    }
}

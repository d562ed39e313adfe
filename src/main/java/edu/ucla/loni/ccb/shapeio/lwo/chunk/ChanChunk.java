/*
 * Tags a chunk as CHAN and holds the texture channel as raw bytes, which are returned by
 * reference.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

public class ChanChunk extends Chunk
{
    public static String ID = "CHAN";

    public ChanChunk()
    {
        super._id = ID.getBytes();
    }

    public ChanChunk(byte[] channel)
    {
        super._id = ID.getBytes();
        _channel = channel;
    }

    protected byte[] _channel;

    public byte[] getChannel()
    {
        return _channel;
    }

    public String toString()
    {
        StringBuffer s = new StringBuffer();
        s.append("ID:" + new String(_id) + "\n");
        // The bytes are decoded with the platform default charset, and a null channel from the
        // no-arg constructor makes this throw.
        s.append(" Texture Channel:" + new String(_channel) + "\n");
        return s.toString();
    }
}

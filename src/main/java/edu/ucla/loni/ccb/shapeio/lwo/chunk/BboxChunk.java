/*
 * Holds a bounding-box chunk tagged BBOX, with minimum and maximum corner arrays that are stored
 * and returned by reference. getSize always reports 24 bytes and ignores the size set through the
 * base class.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

public class BboxChunk extends Chunk
{
    public static String ID = "BBOX";

    public BboxChunk()
    {
        // Both corners stay null until the setters run, and until then toString throws
        // NullPointerException.
        super._id = ID.getBytes();
    }

    public BboxChunk(float[] min, float[] max)
    {
        super._id = ID.getBytes();
        _min = min;
        _max = max;
    }

    private float[] _min;

    private float[] _max;

    public float[] getMinimum()
    {
        return _min;
    }

    public float[] getMaximum()
    {
        return _max;
    }

    public void setMinimum(float[] min)
    {
        _min = min;
    }

    public void setMaximum(float[] max)
    {
        _max = max;
    }

    public int getSize()
    {
        int size = 0;
        /* six 4-byte floats: min and max corners */
        size = 24;
        return size;
    }

    public String toString()
    {
        StringBuffer s = new StringBuffer();
        s.append("ID:" + new String(_id) + "\n");
        // Only the first three elements of each corner are read, so shorter arrays throw
        // ArrayIndexOutOfBoundsException.
        s.append(" BBOX" + " : " + "(" + _min[0] + "," + _min[1] + "," + _min[2]
                + ")" + " : " + "(" + _max[0] + "," + _max[1] + "," + _max[2]
                + ")");
        return s.toString();
    }
}

package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 *  Class representing the VMAP chunk to a lightwave scene.  This chunk is used to represent
 *  n dimensional vectors associated with vertices that are associated with faces. 
 *  VMAPs are uninterpreted for the time being. 
 *  The VMAP chunk stores the following information
 * "VMAP"
 * type:ID4 
 * dimension:U2,
 * name:S0 
 * <pre>
 * vertexindices:VX 
 * values:float x dimension x vertexindices.length
 * </pre>
 */
public class VmapChunk extends Chunk {
    public static String ID = "VMAP";
    protected byte[] _type;
    protected short _dimension;
    protected byte[] _name;
    protected int[] _vertexIndices;
    protected float[][] _vertexValues;

    /**
     * This constructor sets only the ID. The other fields stay null, and getSize needs _name and
     * _vertexIndices to be set before it is called.
     */
    public VmapChunk() {
        _id = ID.getBytes();
    }

    public VmapChunk(byte[] type, short dimension, byte[] name,
        int[] vertexIndices, float[][] vertexValues) {
        _id = ID.getBytes();
        _type = type;
        _dimension = dimension;
        _name = name;
        _vertexIndices = vertexIndices;
        _vertexValues = vertexValues;
    }

    public short getDimension() {
        return _dimension;
    }

    public byte[] getName() {
        return _name;
    }

    public byte[] getType() {
        return _type;
    }

    public float[][] getVertexValues() {
        return _vertexValues;
    }

    public int[] getVertexIndices() {
        return _vertexIndices;
    }

    /**
     *  Content size does not include initial 4 id bytes and 4 bytes that represent
     * the size of the chunk. 
     * @see Chunk#getSize()
     */
    @Override
    public int getSize() {
        int size = 0;
        size += 4;// space for type
        size += 2;// space for dimension
        // The name bytes are counted exactly as stored, so any terminator or padding byte must
        // already be part of _name.
        size += _name.length; // space for vector name
        size += Utility.sizeofVarIndexArray(_vertexIndices);
        // Each float takes four bytes. For example, 3 vertices of dimension 2 give 3 * 2 * 4 = 24
        // bytes.
        size += _vertexIndices.length * _dimension * 4;// size of float x dimension x vertex count
        return size;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("ID:" + new String(_id) + "\n");
        s.append("Type:" + new String(_type));
        s.append(" Dimension:" + _dimension);
        s.append(" Name:" + new String(_name) + "\n");
        s.append("Index Vertex\n");
        // each line: vertex index followed by its values in parentheses
        int index = 0;
        int dimensionIndex = 0;

        // If either array is null, only the header lines are printed.
        if ((_vertexIndices != null) && (_vertexValues != null)) {
            for (index = 0; index < _vertexIndices.length; index++) {
                s.append(_vertexIndices[index]);

                if (_dimension > 0) {
                    // Rows of _vertexValues line up with _vertexIndices by position, and each row
                    // must hold at least _dimension values.
                    s.append("(" + _vertexValues[index][0]);

                    for (dimensionIndex = 1; dimensionIndex < _dimension;
                        dimensionIndex++) {
                        s.append("," + _vertexValues[index][dimensionIndex]);
                    }
                }

                s.append(")\n");
            }
        }

        return s.toString();
    }
}

/*
 * Maps each PLY property type to a binary encoder. forType picks the subclass once, and callers
 * then call write for every value, with the byte order already set on the DataWriter.
 * PropertyWriter uses it for scalar properties, and PlyMeshWriter uses it for face counts and
 * indices.
 */
package edu.ucla.loni.ccb.shapeio.ply.util;

import edu.ucla.loni.ccb.shape.data.DataWriter;
import edu.ucla.loni.ccb.shapeio.ply.model.PropertyType;

import java.io.IOException;

/**
 * Binary encoder of one value of one PLY property type. The byte order is the one set on the
 * DataWriter.
 */
public abstract class PropertyTypeWriter {

    /**
     * Writes the value in this writer's type.
     */
    public abstract void write(Number value, DataWriter dataWriter) throws IOException;

    /**
     * Returns the writer for a PLY type: FLOAT/FLOAT32 as 4-byte floats, FLOAT64 as doubles,
     * SHORT/INT16 as shorts, INT/INT32 as ints, and INT8/UINT8/UCHAR as single bytes.
     *
     * @throws IllegalArgumentException for NONE or a null type
     */
    public static PropertyTypeWriter forType(PropertyType type) {
        // A null type is rejected explicitly, because a switch on a null enum would throw
        // NullPointerException instead.
        if (type == null) {
            throw new IllegalArgumentException("Unsupported type: null");
        }
        switch (type) {
            case FLOAT:
            case FLOAT32:
                return new PropertyTypeFloat32Writer();
            case FLOAT64:
                return new PropertyTypeFloat64Writer();
            case SHORT:
            case INT16:
                return new PropertyTypeInt16Writer();
            case INT:
            case INT32:
                return new PropertyTypeInt32Writer();
            case INT8:
            case UINT8:
            case UCHAR:
                return new PropertyTypeInt8Writer();
            // Every type without a case above, including NONE, ends here.
            default:
                throw new IllegalArgumentException("Unsupported type: " + type);
        }
    }
}

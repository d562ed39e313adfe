/*
 * Encodes a number as a 32-bit float; doubles beyond float range become infinity.
 */
package edu.ucla.loni.ccb.shapeio.ply.util;

import edu.ucla.loni.ccb.shape.data.DataWriter;

import java.io.IOException;

public class PropertyTypeFloat32Writer extends PropertyTypeWriter {

    public void write(Number value, DataWriter dataWriter) throws IOException {
        dataWriter.write(value.floatValue());
    }
}

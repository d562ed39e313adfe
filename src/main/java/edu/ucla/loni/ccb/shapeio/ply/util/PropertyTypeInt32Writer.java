/*
 * Encodes a number as a 32-bit int; a Double is truncated, so 2.9 writes 2.
 */
package edu.ucla.loni.ccb.shapeio.ply.util;

import edu.ucla.loni.ccb.shape.data.DataWriter;

import java.io.IOException;

public class PropertyTypeInt32Writer extends PropertyTypeWriter {

    public void write(Number value, DataWriter dataWriter) throws IOException {
        dataWriter.write(value.intValue());
    }
}

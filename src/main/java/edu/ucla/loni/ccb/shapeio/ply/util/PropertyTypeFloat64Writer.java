/*
 * Encodes a number as a 64-bit double; longs above 2^53 may lose low bits.
 */
package edu.ucla.loni.ccb.shapeio.ply.util;

import edu.ucla.loni.ccb.shape.data.DataWriter;

import java.io.IOException;

public class PropertyTypeFloat64Writer extends PropertyTypeWriter {

    public void write(Number value, DataWriter dataWriter) throws IOException {
        dataWriter.write(value.doubleValue());
    }
}

/*
 * Encodes a number as a 16-bit short; an Integer 40000 wraps to -25536.
 */
package edu.ucla.loni.ccb.shapeio.ply.util;

import edu.ucla.loni.ccb.shape.data.DataWriter;

import java.io.IOException;

public class PropertyTypeInt16Writer extends PropertyTypeWriter {

    public void write(Number value, DataWriter dataWriter) throws IOException {
        dataWriter.write(value.shortValue());
    }
}

/*
 * Encodes a number as one byte, keeping its low eight bits, so Integer 200 writes -56.
 */
package edu.ucla.loni.ccb.shapeio.ply.util;

import edu.ucla.loni.ccb.shape.data.DataWriter;

import java.io.IOException;

public class PropertyTypeInt8Writer extends PropertyTypeWriter {

    public void write(Number value, DataWriter dataWriter) throws IOException {
        // Passed as a one-element array to the writer's byte-array write.
        byte[] bytes = new byte[1];
        bytes[0] = value.byteValue();
        dataWriter.write(bytes);
    }
}

/*
 * Writes one float PLY property value by handing it, with the writer, to the inherited
 * `_typeWriter`; the description and attribute only go to the superclass constructor.
 */
package edu.ucla.loni.ccb.shapeio.ply.util;

import edu.ucla.loni.ccb.shape.attribute.IArrayAttribute;
import edu.ucla.loni.ccb.shape.data.DataWriter;
import edu.ucla.loni.ccb.shapeio.ply.model.PlyPropertyDescription;

import java.io.IOException;

public class PropertyFloatWriter extends PropertyWriter {

    public PropertyFloatWriter (PlyPropertyDescription description, IArrayAttribute attribute) {
        super(description, attribute);
    }

    public void write(Number value, DataWriter dataWriter)
            throws IOException {
        _typeWriter.write(value, dataWriter);
    }





}//end class

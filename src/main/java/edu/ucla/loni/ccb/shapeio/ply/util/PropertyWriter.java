/*
 * Ties one header property to its value column. The constructor picks the type encoder from the
 * description, and writeElement fetches the value at an index and passes it to the subclass's
 * write. PlyMeshWriter calls writeElement for each vertex and property in turn.
 */
package edu.ucla.loni.ccb.shapeio.ply.util;

import edu.ucla.loni.ccb.shape.attribute.IArrayAttribute;
import edu.ucla.loni.ccb.shape.data.DataWriter;
import edu.ucla.loni.ccb.shapeio.ply.model.PlyPropertyDescription;

import java.io.IOException;

/**
 * Binds a scalar PLY header property to the shape attribute that holds its values, one value per
 * element instance, and writes them in binary with the writer of the property's type.
 */
public abstract class PropertyWriter {

    /**
     * The header property written.
     */
    protected PlyPropertyDescription _description;

    /**
     * The values, one per element instance.
     */
    protected IArrayAttribute _attribute;

    /**
     * Encoder of the property's type, picked from the description.
     */
    protected PropertyTypeWriter _typeWriter;

    public PropertyWriter(PlyPropertyDescription description, IArrayAttribute attribute) {
        _description = description;
        _attribute = attribute;
        // The encoder is chosen once here, so an unsupported property type fails when the writer
        // is built rather than while data is written.
        _typeWriter = PropertyTypeWriter.forType(description.getType());
    }

    /**
     * Writes one value of this property.
     */
    public abstract void write(Number value, DataWriter dataWriter) throws IOException;

    /**
     * Writes the value of element instance <code>index</code>, taken from the attribute.
     */
    public void writeElement(long index, DataWriter dataWriter) throws IOException {
        // Elements must be Number instances; the cast fails for any other element type.
        write((Number) _attribute.getElement(index), dataWriter);
    }
}

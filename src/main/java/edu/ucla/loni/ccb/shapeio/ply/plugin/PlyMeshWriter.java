/*
 * Turns a Shape into a PLY file. write gathers the vertex columns into two parallel lists: header
 * property descriptions and their float value arrays. It collects the face index arrays, builds
 * and writes the text header, then passes the same lists to either the ASCII or the binary body
 * writer, chosen by the mode. _addColumn is the only place that appends to the lists, so index p
 * in both always describes the same column. The output must be set on the writer before write is
 * called.
 */
package edu.ucla.loni.ccb.shapeio.ply.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.IArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.IAttribute;
import edu.ucla.loni.ccb.shape.data.util.DataStreamType;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shapeio.ShapeIO;
import edu.ucla.loni.ccb.shapeio.ShapeWriter;
import edu.ucla.loni.ccb.shapeio.ply.model.PlyCommon;
import edu.ucla.loni.ccb.shapeio.ply.model.PlyElementDescription;
import edu.ucla.loni.ccb.shapeio.ply.model.PlyEndOfHeader;
import edu.ucla.loni.ccb.shapeio.ply.model.PlyHeader;
import edu.ucla.loni.ccb.shapeio.ply.model.PlyPropertyDescription;
import edu.ucla.loni.ccb.shapeio.ply.model.PropertyType;
import edu.ucla.loni.ccb.shapeio.ply.util.PropertyFloatWriter;
import edu.ucla.loni.ccb.shapeio.ply.util.PropertyTypeWriter;
import edu.ucla.loni.ccb.shapeio.ply.util.PropertyWriter;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;

import java.io.IOException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

//===============================================================
// CLASS: PlyMeshWriter
//===============================================================
/**
 * Writes a Shape as a PLY mesh, in ASCII or in binary with the byte order of the mode it is made
 * with.
 * <p>
 * The "vertex" element holds float x, y, z; float nx, ny, nz when the vertices have
 * "VertexNormals"; uchar red, green, blue, alpha (RGBA 0..1 times 255) when they have
 * "VertexColors"; float u, v when they have "VertexTextures"; and a float property for every
 * other FloatArrayAttribute of one value per vertex. The "face" element holds
 * <code>property list uchar int vertex_indices</code> (the count is an int when a face has more
 * than 255 vertices). A shape without faces is written without a face element.
 */
public class PlyMeshWriter extends ShapeWriter
{
    /**
     * Fixed at construction. ASCII selects the text row path and any other value selects binary,
     * where only LITTLE_ENDIAN_BINARY gives little-endian order and every other mode gives
     * big-endian.
     */
    private DataStreamType _mode;

    /**
     * @param originatingProvider the provider creating this writer
     * @param mode ASCII, or the binary byte order to write
     */
    public PlyMeshWriter (ShapeWriterSpi originatingProvider, DataStreamType mode)
    {
        super (originatingProvider);
        _mode = mode;
    }

    @Override
    public boolean isAscii ()
    {
        return _mode == DataStreamType.ASCII;
    }

    /**
     * Writes the header, then the vertex and face elements.
     *
     * @throws IllegalArgumentException if the shape or its vertices are null
     */
    public void write (Shape shape) throws IOException
    {
        ShapeIO.validate (shape);
        // Checked before any header is built, so a missing output fails before any work is done.
        if (_dataWriter == null)
        {
            throw new IOException ("PLY output not set.");
        }
        IPointSet vertices = shape.getVertices ();
        if (vertices == null)
        {
            throw new IllegalArgumentException ("A shape without vertices cannot be written as PLY.");
        }
        // n is the row count of the vertex element, and the length every extra attribute must
        // match to be written.
        int n = vertices.size ();

        // vertex properties and their values
        List<PlyPropertyDescription> properties = new ArrayList<PlyPropertyDescription> ();
        // Parallel to properties: entry p holds the values written for property p, and both lists
        // grow only together through _addColumn.
        List<IArrayAttribute> values = new ArrayList<IArrayAttribute> ();
        float[][] coords = vertices.getPoints ();
        String[] xyz = { PlyCommon.X_COORD_PROPERTY_NAME, PlyCommon.Y_COORD_PROPERTY_NAME,
                         PlyCommon.Z_COORD_PROPERTY_NAME };
        for (int d = 0; d < xyz.length; d++)
        {
            // Points with fewer than three coordinate arrays still get x, y and z. A missing
            // dimension becomes a zero column of length n, so 2D points are written with z = 0.
            float[] column = (d < coords.length) ? coords[d] : new float[n];
            _addColumn (properties, values, PropertyType.FLOAT, xyz[d], column);
        }
        AttributeSet attributes = vertices.getAttributeSet ();
        // Normals, colors and textures are added in this order, so a row is always x y z, then nx
        // ny nz, red green blue alpha, then u v. Each group appears only when its attribute is a
        // FloatTupleArrayAttribute.
        _addTuple (properties, values, attributes, "VertexNormals", PropertyType.FLOAT, 1f,
                   PlyCommon.NX_COORD_PROPERTY_NAME, PlyCommon.NY_COORD_PROPERTY_NAME,
                   PlyCommon.NZ_COORD_PROPERTY_NAME);
        // Colors are scaled by 255 and stored as uchar. An attribute of three-component tuples
        // yields red, green and blue without alpha.
        _addTuple (properties, values, attributes, "VertexColors", PropertyType.UCHAR, 255f,
                   PlyCommon.RED_COLOR_COMPONENT_NAME, PlyCommon.GREEN_COLOR_COMPONENT_NAME,
                   PlyCommon.BLUE_COLOR_COMPONENT_NAME, "alpha");
        _addTuple (properties, values, attributes, "VertexTextures", PropertyType.FLOAT, 1f,
                   PlyCommon.U_COORD_PROPERTY_NAME, PlyCommon.V_COORD_PROPERTY_NAME);
        for (String id : attributes.getIdsAsVector (FloatArrayAttribute.class))
        {
            FloatArrayAttribute attribute = (FloatArrayAttribute) attributes.getAttribute (id);
            // An extra attribute is kept only if it has exactly one value per vertex and a
            // non-empty name without whitespace, since PLY header lines are split on whitespace.
            // Its name must also differ from every earlier property, such as x or nx.
            if (attribute.size () == n && id.length () > 0 && !id.matches (".*\\s.*")
                && !_hasProperty (properties, id))
            {
                _addColumn (properties, values, PropertyType.FLOAT, id, attribute.get ());
            }
        }

        PlyElementDescription vertexElement = new PlyElementDescription (PlyCommon.VERTEX_STRING, n);
        for (PlyPropertyDescription property : properties)
        {
            vertexElement.addProperty (property);
        }

        // faces
        IFaceSet faces = shape.getFaces ();
        // A null face set gives an empty array, so the loop below and the face part of both body
        // writers do nothing.
        int[][] polygons = new int[(faces == null) ? 0 : faces.size ()][];
        int maxSize = 0;
        for (int f = 0; f < polygons.length; f++)
        {
            polygons[f] = faces.getVertexIndices (f);
            // The largest face decides the count type of the list property.
            maxSize = Math.max (maxSize, polygons[f].length);
        }
        // A uchar count holds at most 255, so a single face of 300 vertices switches every face
        // count to int. The indices are always int.
        PlyPropertyDescription indices =
            new PlyPropertyDescription ((maxSize > 255) ? PropertyType.INT : PropertyType.UCHAR,
                                        PropertyType.INT, PlyCommon.VERTEX_INDICES);

        PlyHeader header = new PlyHeader (_mode);
        header.add (vertexElement);
        // The face element is declared only when the shape has a face set. A non-null set with no
        // faces still gives a face element of count 0.
        if (faces != null)
        {
            PlyElementDescription faceElement =
                new PlyElementDescription (PlyCommon.FACE_STRING, polygons.length);
            faceElement.addProperty (indices);
            header.add (faceElement);
        }
        header.add (new PlyEndOfHeader ());
        // The header is text in both modes and precedes all data, so the layout is known before
        // the body is read.
        _dataWriter.write (header.toString ());

        if (isAscii ())
        {
            _writeAscii (properties, values, polygons);
        }
        else
        {
            // The binary body needs the count type chosen above so that it matches the declared
            // list property.
            _writeBinary (properties, values, polygons, indices.getIndexType ());
        }
        // Progress goes straight to 100 once all rows are written. The flush pushes buffered
        // output out before write returns.
        setProgress (100);
        _dataWriter.flush ();
    }

    private void _writeAscii (List<PlyPropertyDescription> properties,
                              List<IArrayAttribute> values, int[][] polygons) throws IOException
    {
        // The row count comes from the first column added, x, and every column is read with the
        // same row index.
        int n = (int) values.get (0).size ();
        for (int i = 0; i < n; i++)
        {
            StringBuilder line = new StringBuilder ();
            for (int p = 0; p < properties.size (); p++)
            {
                if (p > 0)
                {
                    line.append (PlyCommon.ASCII_DELIMITER);
                }
                // Values come back boxed. Casting to Number lets float and uchar columns be
                // formatted from the same stored floats.
                Number value = (Number) values.get (p).getElement (i);
                if (properties.get (p).getType () == PropertyType.FLOAT)
                {
                    line.append (Float.toString (value.floatValue ()));
                }
                else
                {
                    // uchar columns hold already rounded floats, so intValue prints, for example,
                    // 128.0 as 128.
                    line.append (value.intValue ());
                }
            }
            line.append (PlyCommon.NL);
            _dataWriter.write (line.toString ());
        }
        for (int[] polygon : polygons)
        {
            StringBuilder line = new StringBuilder ();
            // Each face line is its vertex count followed by its indices. For example, a triangle
            // over vertices 0, 4 and 7 becomes 3 0 4 7 with the delimiter between values.
            line.append (polygon.length);
            for (int index : polygon)
            {
                line.append (PlyCommon.ASCII_DELIMITER).append (index);
            }
            line.append (PlyCommon.NL);
            _dataWriter.write (line.toString ());
        }
    }

    private void _writeBinary (List<PlyPropertyDescription> properties,
                               List<IArrayAttribute> values, int[][] polygons,
                               PropertyType countType) throws IOException
    {
        // Byte order is set before any binary value is written. The header was already written as
        // text, which byte order does not affect.
        _dataWriter.setByteOrder ((_mode == DataStreamType.LITTLE_ENDIAN_BINARY)
                                  ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        PropertyWriter[] writers = new PropertyWriter[properties.size ()];
        for (int p = 0; p < writers.length; p++)
        {
            // There is one writer per property, paired by position with its value column, so
            // writers[p] emits column p.
            writers[p] = new PropertyFloatWriter (properties.get (p), values.get (p));
        }
        int n = (int) values.get (0).size ();
        // Rows are written vertex by vertex, and each row walks the properties in header order.
        for (int i = 0; i < n; i++)
        {
            for (PropertyWriter writer : writers)
            {
                writer.writeElement (i, _dataWriter);
            }
        }
        PropertyTypeWriter countWriter = PropertyTypeWriter.forType (countType);
        PropertyTypeWriter indexWriter = PropertyTypeWriter.forType (PropertyType.INT);
        for (int[] polygon : polygons)
        {
            // Each face is its count in the chosen count type, followed by its indices as 4-byte
            // ints, matching the list property in the header.
            countWriter.write (polygon.length, _dataWriter);
            for (int index : polygon)
            {
                indexWriter.write (index, _dataWriter);
            }
        }
    }

    private static void _addColumn (List<PlyPropertyDescription> properties,
                                    List<IArrayAttribute> values, PropertyType type,
                                    String name, float[] column)
    {
        // Both lists are appended in this one place to keep their indices aligned.
        properties.add (new PlyPropertyDescription (type, name));
        values.add (new FloatArrayAttribute (name, column));
    }

    /**
     * Adds one property per tuple component of the named FloatTupleArrayAttribute, values
     * multiplied by <code>scale</code> (and rounded for integer types). Components the tuples do
     * not have are left out.
     */
    private static void _addTuple (List<PlyPropertyDescription> properties,
                                   List<IArrayAttribute> values, AttributeSet attributes,
                                   String id, PropertyType type, float scale, String... names)
    {
        IAttribute attribute = attributes.getAttribute (id);
        // An absent attribute, or one of another type, adds no properties.
        if (!(attribute instanceof FloatTupleArrayAttribute))
        {
            return;
        }
        float[][] tuples = ((FloatTupleArrayAttribute) attribute).get ();
        // The component count is read from the first tuple, so every tuple is indexed up to that
        // width. With no tuples, every name gets an empty column.
        int components = (tuples.length == 0) ? names.length : tuples[0].length;
        for (int c = 0; c < names.length && c < components; c++)
        {
            float[] column = new float[tuples.length];
            for (int i = 0; i < column.length; i++)
            {
                column[i] = tuples[i][c] * scale;
                if (type != PropertyType.FLOAT)
                {
                    // For integer types the scaled value is clamped to 0..scale and rounded. A
                    // color of 0.5 gives 127.5, stored as 128; a color of 1.2 gives 306, clamped
                    // to 255.
                    column[i] = Math.round (Math.max (0f, Math.min (scale, column[i])));
                }
            }
            _addColumn (properties, values, type, names[c], column);
        }
    }

    private static boolean _hasProperty (List<PlyPropertyDescription> properties, String name)
    {
        for (PlyPropertyDescription property : properties)
        {
            // Names are compared exactly, so names differing only in case count as distinct
            // properties.
            if (property.getName ().equals (name))
            {
                return true;
            }
        }
        return false;
    }
}

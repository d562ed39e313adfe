/*
 * Reads a PLY file in two passes over one stream: _readHeader parses the text header into a
 * PlyHeader of elements and properties, then _readData reads each element's instances in header
 * order, with a PrimitiveDataReader set to the header's format mode. _readElement stores every
 * property as a column keyed by name. _toPoints and the face branch take the known columns out of
 * that map, and _addScalars turns what remains into attributes. getShape caches the result until
 * setInput changes the input, and _read wraps the reader's own exceptions as IOExceptions.
 */
package edu.ucla.loni.ccb.shapeio.ply.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.util.DataStreamType;
import edu.ucla.loni.ccb.shape.data.util.PrimitiveDataReader;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.ply.model.PlyComment;
import edu.ucla.loni.ccb.shapeio.ply.model.PlyCommon;
import edu.ucla.loni.ccb.shapeio.ply.model.PlyElementDescription;
import edu.ucla.loni.ccb.shapeio.ply.model.PlyEndOfHeader;
import edu.ucla.loni.ccb.shapeio.ply.model.PlyHeader;
import edu.ucla.loni.ccb.shapeio.ply.model.PlyObjInfo;
import edu.ucla.loni.ccb.shapeio.ply.model.PlyPropertyDescription;
import edu.ucla.loni.ccb.shapeio.ply.model.PropertyType;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

//===============================================================
// CLASS: PlyMeshReader
//===============================================================
/**
 * Reads one PLY mesh (ASCII, binary big-endian or binary little-endian, as the header's format
 * line says) into a Shape.
 * <p>
 * The "vertex" element gives the points (x, y, z), "VertexNormals" (nx, ny, nz),
 * "VertexColors" (red, green, blue and optional alpha, as RGBA in 0..1; integer colours are
 * divided by 255), "VertexTextures" (u, v), and a FloatArrayAttribute for every other scalar
 * property. The "vertex_indices" (or "vertex_index") list of the "face" element gives the faces;
 * other scalar face properties become FloatArrayAttributes of the face set. Any other element is
 * unsupported.
 */
public abstract class PlyMeshReader extends ShapeReader
{
    /**
     * The shape read from the current input, or null before it is read.
     */
    protected Shape _PlyShape = null;

    public PlyMeshReader (ShapeReaderSpi originatingProvider)
    {
        super (originatingProvider);
    }

    /**
     * Sets the input and discards a shape read from an earlier input.
     */
    @Override
    public void setInput (Object input, boolean seekForwardOnly)
    {
        super.setInput (input, seekForwardOnly, false);
        // Clearing the cache makes the next getShape read the new input instead of returning the
        // old shape.
        _PlyShape = null;
    }

    /**
     * Reads the mesh on the first call and returns the same shape afterwards.
     */
    @Override
    public Shape getShape () throws IOException
    {
        if (_PlyShape == null)
        {
            // A failed read leaves the cache null, so the next call tries again from wherever the
            // stream then stands.
            _PlyShape = _read ();
        }
        return _PlyShape;
    }

    /**
     * A PLY file holds one shape.
     */
    @Override
    public int getNumberOfShapes (boolean allowSearch) throws IOException
    {
        if (getInput () == null)
        {
            throw new IllegalStateException ("PLY Input source unset");
        }
        // The shape is read here, so a malformed file already fails on this call rather than only
        // at getShape.
        getShape ();
        return 1;
    }

    /**
     * Returns the stream mode named by a format line's token, or null for an unknown token.
     */
    static DataStreamType modeOf (String token)
    {
        // Tokens are compared exactly, so case and spacing must match the PlyCommon constants.
        if (PlyCommon.MODE_ASCII.equals (token))
            return DataStreamType.ASCII;
        if (PlyCommon.MODE_BIG_ENDIAN_BINARY.equals (token))
            return DataStreamType.BIG_ENDIAN_BINARY;
        if (PlyCommon.MODE_LITTLE_ENDIAN_BINARY.equals (token))
            return DataStreamType.LITTLE_ENDIAN_BINARY;
        return null;
    }

    /**
     * Tells whether the source is a DataReader (or a source the factory turns into one) whose
     * first two lines are "ply" and a format line of an ASCII (<code>ascii</code> true) or binary
     * mode. The stream is marked and reset around the look.
     */
    static boolean canDecode (Object source, boolean ascii) throws IOException
    {
        // Only DataReader inputs are examined; any other source type is declined without reading.
        if (!(source instanceof DataReader))
        {
            return false;
        }
        DataReader reader = (DataReader) source;
        // Marking first lets reset in the finally block restore the stream even when the check
        // returns early or readLine throws, so the chosen reader starts at the magic line.
        reader.mark ();
        try
        {
            String magic = reader.readLine ();
            String format = reader.readLine ();
            if (magic == null || format == null || !magic.trim ().equals (PlyCommon.MAGIC_STRING))
            {
                return false;
            }
            String[] tokens = format.trim ().split ("\\s+");
            // Only the keyword and the mode are checked here, and the version token is ignored;
            // _readHeader later insists on exactly three tokens.
            if (tokens.length < 2 || !tokens[0].equals (PlyCommon.FORMAT_STRING))
            {
                return false;
            }
            DataStreamType mode = modeOf (tokens[1]);
            // Example: a big-endian binary mode gives true only when ascii is false.
            return mode != null && (mode == DataStreamType.ASCII) == ascii;
        }
        finally
        {
            reader.reset ();
        }
    }

    /**
     * Reads the header and the data, and builds the shape.
     */
    protected Shape _read () throws IOException
    {
        // Without a data reader nothing can be read, so an unset or unsupported input fails with
        // the input named in the message.
        if (_dataReader == null)
        {
            throw new IOException ("Unsupported or unset PLY input source: " + getInput ());
        }
        try
        {
            // The header must be read first, because it sets the mode and the element layout that
            // the data pass follows.
            return _readData (_readHeader ());
        }
        catch (PlyMalformedHeaderException e)
        {
            // Each of this reader's own exceptions is rethrown as an IOException with the same
            // message and the original as cause, so callers only see IOException.
            throw new IOException (e.getMessage (), e);
        }
        catch (PlyMalformedElementException e)
        {
            throw new IOException (e.getMessage (), e);
        }
        catch (UnsupportedPlyElementException e)
        {
            throw new IOException (e.getMessage (), e);
        }
    }

    /**
     * Reads the header lines up to "end_header". Comment and obj_info lines are kept whole,
     * keyword included.
     */
    private PlyHeader _readHeader () throws IOException, PlyMalformedHeaderException
    {
        String line = _dataReader.readLine ();
        if (line == null || !line.trim ().equals (PlyCommon.MAGIC_STRING))
        {
            throw new PlyMalformedHeaderException ("Not a PLY file: the first line must be \""
                                                   + PlyCommon.MAGIC_STRING + "\"");
        }
        line = _dataReader.readLine ();
        // A missing second line becomes an empty token array, which fails the three-token check
        // below with "null" in the message.
        String[] tokens = (line == null) ? new String[0] : line.trim ().split ("\\s+");
        if (tokens.length != 3 || !tokens[0].equals (PlyCommon.FORMAT_STRING)
            || modeOf (tokens[1]) == null)
        {
            throw new PlyMalformedHeaderException ("Malformed PLY format line: " + line);
        }
        // The mode chosen here decides how every number after end_header is read.
        PlyHeader header = new PlyHeader (modeOf (tokens[1]));

        // Holds the element declared most recently; property lines attach to it, and a property
        // line before any element line is rejected.
        PlyElementDescription element = null;
        while (true)
        {
            line = _dataReader.readLine ();
            if (line == null)
            {
                throw new PlyMalformedHeaderException ("PLY header has no "
                                                       + PlyCommon.END_HEADER_STRING);
            }
            String trimmed = line.trim ();
            // Blank lines inside the header are skipped rather than rejected.
            if (trimmed.length () == 0)
            {
                continue;
            }
            tokens = trimmed.split ("\\s+");
            String keyword = tokens[0];
            try
            {
                if (keyword.equals (PlyCommon.END_HEADER_STRING))
                {
                    header.add (new PlyEndOfHeader ());
                    // Returning at end_header leaves the stream just past that line, where
                    // _readData starts reading the data.
                    return header;
                }
                else if (keyword.equals (PlyCommon.COMMENT_STRING))
                {
                    header.add (new PlyComment (trimmed));
                }
                else if (keyword.equals (PlyCommon.OBJ_INFO))
                {
                    header.add (new PlyObjInfo (trimmed));
                }
                else if (keyword.equals (PlyCommon.ELEMENT_STRING) && tokens.length == 3)
                {
                    // Example: "element vertex 8" declares 8 vertex instances; a count such as
                    // "8.5" throws NumberFormatException and is reported as a malformed header
                    // line.
                    element = new PlyElementDescription (tokens[1], Integer.parseInt (tokens[2]));
                    if (element.size () < 0)
                    {
                        throw new IllegalArgumentException ("negative count");
                    }
                    header.add (element);
                }
                else if (keyword.equals (PlyCommon.PROPERTY_STRING) && element != null
                         && tokens.length == 5 && tokens[1].equals (PlyCommon.LIST_STRING))
                {
                    // A list property takes five tokens: list, the count type that sizes each
                    // list, the item type of its entries, and the name.
                    element.addProperty (new PlyPropertyDescription (PropertyType.fromString (tokens[2]),
                                                                     PropertyType.fromString (tokens[3]),
                                                                     tokens[4]));
                }
                else if (keyword.equals (PlyCommon.PROPERTY_STRING) && element != null
                         && tokens.length == 3)
                {
                    // A scalar property is a type and a name; an unknown type such as "uint" makes
                    // fromString throw, and the line is reported.
                    element.addProperty (new PlyPropertyDescription (PropertyType.fromString (tokens[1]),
                                                                     tokens[2]));
                }
                else
                {
                    // Lands here for any other keyword, a property line with the wrong token
                    // count, or an element line without exactly a name and a count.
                    throw new IllegalArgumentException ("unexpected line");
                }
            }
            catch (IllegalArgumentException e)
            {
                // NumberFormatException is an IllegalArgumentException too
                throw new PlyMalformedHeaderException ("Malformed PLY header line \"" + trimmed
                                                       + "\": " + e.getMessage (), e);
            }
        }
    }

    /**
     * Reads every element in header order and maps the vertex and face elements to the shape.
     */
    private Shape _readData (PlyHeader header)
        throws IOException, PlyMalformedElementException, UnsupportedPlyElementException
    {
        // One PrimitiveDataReader over the same stream reads all elements in turn in the header's
        // mode, so elements are read in exactly the order the header declares them.
        PrimitiveDataReader reader = new PrimitiveDataReader (_dataReader, header.getMode ());
        ArrayList<PlyElementDescription> elements = header.getHeaderElements ();

        ShapeImpl shape = new ShapeImpl ();
        IPointSet points = null;
        Map<String, Object> faceColumns = null;
        int faceCount = 0;

        for (int e = 0; e < elements.size (); e++)
        {
            PlyElementDescription element = elements.get (e);
            String name = element.getName ();
            // Any other element stops the read before its data is touched.
            if (!name.equals (PlyCommon.VERTEX_STRING) && !name.equals (PlyCommon.FACE_STRING))
            {
                throw new UnsupportedPlyElementException ("Unsupported PLY element: " + name);
            }
            Map<String, Object> columns = _readElement (element, reader);
            if (name.equals (PlyCommon.VERTEX_STRING))
            {
                // Vertex and face elements may come in either order, because faces are built only
                // after the loop, once points exist; a second vertex element would replace the
                // first points.
                points = _toPoints (columns, element);
            }
            else
            {
                faceColumns = columns;
                faceCount = element.size ();
            }
            // Progress counts elements rather than bytes: a vertex element then a face element
            // report 50 and then 100.
            setProgress ((int) (100.0 * (e + 1) / elements.size ()));
        }

        // A file with only a face element is rejected here, after all its data has been read.
        if (points == null)
        {
            throw new PlyMalformedElementException ("PLY file has no "
                                                    + PlyCommon.VERTEX_STRING + " element");
        }
        shape.setVertices (points);
        if (faceColumns != null)
        {
            // The index list is removed from the map so _addScalars below does not meet it.
            Object indices = faceColumns.remove (PlyCommon.VERTEX_INDICES);
            if (indices == null)
            {
                // the other name in common use
                indices = faceColumns.remove ("vertex_index");
            }
            // The instanceof test also rejects a scalar column that carries the name, since only
            // list properties give int[][].
            if (!(indices instanceof int[][]))
            {
                throw new PlyMalformedElementException ("PLY face element has no "
                                                        + PlyCommon.VERTEX_INDICES + " list");
            }
            CGALFaceSet faces;
            try
            {
                // Whatever the face set rejects with an IllegalArgumentException is reported as a
                // malformed face element.
                faces = new CGALFaceSet (points, (int[][]) indices);
            }
            catch (IllegalArgumentException iae)
            {
                throw new PlyMalformedElementException ("Bad PLY face: " + iae.getMessage (), iae);
            }
            _addScalars (faces.getAttributeSet (), faceColumns, faceCount);
            // Only vertices and faces are set on the shape; no edge set is attached.
            shape.setFaces (faces);
        }
        return shape;
    }

    /**
     * Reads all instances of one element. Scalar properties give float[] columns, list
     * properties int[][] columns, keyed by property name.
     */
    private Map<String, Object> _readElement (PlyElementDescription element,
                                              PrimitiveDataReader reader)
    {
        ArrayList<PlyPropertyDescription> properties = element.getProperties ();
        int count = element.size ();
        // columns[p] follows properties[p], so the header's property order is also the order in
        // which values are read within each instance.
        Object[] columns = new Object[properties.size ()];
        for (int p = 0; p < columns.length; p++)
        {
            // Scalars are widened to float whatever their declared type, and list entries become
            // ints.
            columns[p] = properties.get (p).isList () ? new int[count][] : new float[count];
        }
        // PLY stores data instance by instance, so each instance reads one value per property in
        // turn before the next instance starts.
        for (int i = 0; i < count; i++)
        {
            for (int p = 0; p < columns.length; p++)
            {
                PlyPropertyDescription property = properties.get (p);
                if (property.isList ())
                {
                    // The list length is read in the count type first, then that many entries of
                    // the item type; an ASCII face line "3 0 1 2" gives {0, 1, 2}.
                    int n = PropertyTypePrimitiveReader.readInt (property.getIndexType (), reader);
                    ((int[][]) columns[p])[i] =
                        PropertyTypePrimitiveReader.readAsInts (n, property.getType (), reader);
                }
                else
                {
                    ((float[]) columns[p])[i] =
                        PropertyTypePrimitiveReader.readFloat (property.getType (), reader);
                }
            }
        }
        // A LinkedHashMap keeps header order, so leftover attributes are added in declaration
        // order; a duplicate property name keeps the later column.
        Map<String, Object> byName = new LinkedHashMap<String, Object> ();
        for (int p = 0; p < columns.length; p++)
        {
            byName.put (properties.get (p).getName (), columns[p]);
        }
        return byName;
    }

    /**
     * Builds the point set and its vertex attributes from the vertex columns.
     */
    private IPointSet _toPoints (Map<String, Object> columns, PlyElementDescription element)
        throws PlyMalformedElementException
    {
        int count = element.size ();
        // Coordinates come out as [3][count], the layout IrregularPointSet takes directly, so
        // unlike normals and texture coordinates they need no transpose.
        float[][] coords = _takeTuple (columns, PlyCommon.X_COORD_PROPERTY_NAME,
                                       PlyCommon.Y_COORD_PROPERTY_NAME,
                                       PlyCommon.Z_COORD_PROPERTY_NAME);
        // A vertex element missing any one of x, y or z fails, even when the other two are
        // present.
        if (coords == null)
        {
            throw new PlyMalformedElementException ("PLY vertex element needs x, y and z");
        }
        IrregularPointSet points = new IrregularPointSet (coords);
        AttributeSet attributes = points.getAttributeSet ();

        float[][] normals = _takeTuple (columns, PlyCommon.NX_COORD_PROPERTY_NAME,
                                        PlyCommon.NY_COORD_PROPERTY_NAME,
                                        PlyCommon.NZ_COORD_PROPERTY_NAME);
        if (normals != null)
        {
            attributes.addAttribute (new FloatTupleArrayAttribute ("VertexNormals",
                                                                   _transpose (normals)));
        }

        float[][] rgb = _takeTuple (columns, PlyCommon.RED_COLOR_COMPONENT_NAME,
                                    PlyCommon.GREEN_COLOR_COMPONENT_NAME,
                                    PlyCommon.BLUE_COLOR_COMPONENT_NAME);
        if (rgb != null)
        {
            // Alpha is only looked at when all three colour channels are present; without them an
            // alpha column stays in the map and becomes a plain scalar attribute.
            Object alpha = columns.remove ("alpha");
            // The red property's type sets the scale for all four channels: uchar 255 becomes 1.0
            // and 128 about 0.502, while float colours are kept as they are.
            PropertyType type = element.getProperty (PlyCommon.RED_COLOR_COMPONENT_NAME).getType ();
            boolean floatColors = type == PropertyType.FLOAT || type == PropertyType.FLOAT32
                                  || type == PropertyType.FLOAT64;
            float scale = floatColors ? 1f : 1f / 255f;
            float[][] colors = new float[count][4];
            for (int i = 0; i < count; i++)
            {
                for (int c = 0; c < 3; c++)
                {
                    colors[i][c] = rgb[c][i] * scale;
                }
                // A missing alpha column means fully opaque, 1.
                colors[i][3] = (alpha instanceof float[]) ? ((float[]) alpha)[i] * scale : 1f;
            }
            attributes.addAttribute (new FloatTupleArrayAttribute ("VertexColors", colors));
        }

        float[][] uv = _takeTuple (columns, PlyCommon.U_COORD_PROPERTY_NAME,
                                   PlyCommon.V_COORD_PROPERTY_NAME);
        if (uv != null)
        {
            attributes.addAttribute (new FloatTupleArrayAttribute ("VertexTextures",
                                                                   _transpose (uv)));
        }
        // Any scalar columns still left become FloatArrayAttributes; the tuples taken above were
        // removed, so they are not added twice.
        _addScalars (attributes, columns, count);
        return points;
    }

    /**
     * Adds every remaining scalar column as a FloatArrayAttribute named after its property. List
     * columns are dropped.
     */
    private static void _addScalars (AttributeSet attributes, Map<String, Object> columns,
                                     int count)
    {
        for (Map.Entry<String, Object> column : columns.entrySet ())
        {
            if (column.getValue () instanceof float[])
            {
                // Each attribute is named exactly as its property, so a header property "quality"
                // gives an attribute "quality".
                attributes.addAttribute (new FloatArrayAttribute (column.getKey (),
                                                                  (float[]) column.getValue ()));
            }
        }
    }

    /**
     * Removes the named scalar columns and returns them as [component][instance], or returns null
     * (removing nothing) unless all of them are present.
     */
    private static float[][] _takeTuple (Map<String, Object> columns, String... names)
    {
        // All names are checked before any column is removed, so a partial tuple such as nx and ny
        // without nz leaves both columns in place for _addScalars.
        for (String name : names)
        {
            if (!(columns.get (name) instanceof float[]))
            {
                return null;
            }
        }
        float[][] tuple = new float[names.length][];
        for (int c = 0; c < names.length; c++)
        {
            // Removing the columns here is what keeps them out of the scalar attributes added
            // later.
            tuple[c] = (float[]) columns.remove (names[c]);
        }
        return tuple;
    }

    /**
     * [component][instance] to [instance][component].
     */
    private static float[][] _transpose (float[][] columns)
    {
        // Callers pass two or three columns from the same element, so columns[0] exists and its
        // length is the instance count; for example {{1,2},{3,4},{5,6}} becomes {{1,3,5},{2,4,6}}.
        int count = columns[0].length;
        float[][] tuples = new float[count][columns.length];
        for (int i = 0; i < count; i++)
        {
            for (int c = 0; c < columns.length; c++)
            {
                tuples[i][c] = columns[c][i];
            }
        }
        return tuples;
    }
}

/*
 * Converts between UCF contour data held in Ucf objects and Shapes, and writes and parses the
 * data-attribute tags kept in UCF comments. Reading goes through _allSets and _toShape, which
 * flatten the chosen contour sets into one vertex array with polyline edges plus span and level
 * attributes, while _addHeaderAttributes copies the header; ucfToShape can then add quad faces.
 * Writing goes through _collectContours, which turns every contour span into a {level,
 * DataBufferFloat} pair, after which shapeToUcf groups the pairs by level, fills missing ranges
 * and rebuilds the comments. Tags are written by getDataAttributeComments and read back by
 * isDataAttributeComment, _properties and getDataAttributeProperty, so _escape and _unescape must
 * stay inverse. The only shared state is the synchronized concatenate-loops flag.
 */
package edu.ucla.loni.ccb.shapeio.ucf;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.IArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.IAttribute;
import edu.ucla.loni.ccb.shape.attribute.IntArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.IntAttribute;
import edu.ucla.loni.ccb.shape.attribute.ObjectAttribute;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IContourEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.geometry.PolylineEdgeSet;
import edu.ucla.loni.ccb.shapeio.FileTypes;
import edu.ucla.loni.ucf.Ucf;
import edu.ucla.loni.ucf.UcfContourSet;

import java.awt.image.DataBuffer;
import java.awt.image.DataBufferFloat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts between Shapes and Ucf objects, and reads and writes the data-attribute tags kept in
 * the UCF comments.
 * <P>
 * A contour shape holds all points as vertices and one polyline per contour. Its AttributeSet
 * carries, one entry per contour, <code>startVertexIndices</code> and
 * <code>endVertexIndices</code> (IntArrayAttribute; contour i spans the vertices start[i] to
 * end[i], both included) and <code>levelNumbers</code> (FloatArrayAttribute); and, from the UCF
 * header, <code>xrange</code>/<code>yrange</code>/<code>zrange</code> ({min,max}),
 * <code>width</code>/<code>height</code> and <code>comments</code>. UCF data columns beyond
 * x, y, z are per-vertex FloatArrayAttributes.
 * <P>
 * A data-attribute tag is a comment line <code>#&lt;data id="ID" comment="TEXT" index="K"/&gt;</code>,
 * where K is the data column (0 for the first column after z).
 */
public final class UcfUtility {

    /** Joins the loops of one level into one contour when a Shape becomes a Ucf. */
    private static boolean _concatenateLoops = false;

    /** Line separator used after each generated comment line. */
    private static final String _nl = System.getProperty("line.separator");

    /** One name="value" pair of a data-attribute tag. */
    private static final Pattern _PROPERTY = Pattern.compile("([A-Za-z_][\\w.-]*)\\s*=\\s*\"([^\"]*)\"");

    /**
     * Private constructor to disable constructor.
     */
    private UcfUtility() {
    }

    /**
     * Sets whether the loops of one level are joined into one contour when a Shape is converted
     * into a Ucf.
     */
    public static synchronized void setConcatenateLoops( boolean flag ) {
        // The flag is global to every caller; shapeToUcf reads it once per call, so a change made
        // during a conversion applies from the next call.
        _concatenateLoops = flag;
    }

    /**
     * Returns whether the loops of one level are joined into one contour when a Shape is
     * converted into a Ucf. False by default.
     */
    public static synchronized boolean getConcatenateLoops() {
        return _concatenateLoops;
    }

    /**
     * Returns the id given to the data column n when the comments name none.
     *
     * @param n The data column, 0 for the first column after z.
     * @return <code>UcfIO.DATA_ATTRIBUTE_ID_PREFIX</code> followed by n.
     */
    public static String getDefaultDataAttributeId( int n ) {
        // _toShape falls back to this when a data column's tag has no id or an empty one; column 2
        // gets the prefix followed by "2".
        return UcfIO.DATA_ATTRIBUTE_ID_PREFIX + n;
    }

    ///////////////////////////
    //      Ucf to Shape
    ///////////////////////////

    /**
     * Converts a Ucf into one contour shape holding the contours of all levels, in file order.
     * Contours without points are left out. If surface is set, the shape also gets quad faces
     * joining each contour to the contour of the next level, point i to point i; this needs at
     * least two levels, one contour per level, and the same number of points in every contour.
     *
     * @param ucf The Ucf to convert.
     * @param surface True to add the faces.
     * @return The contour shape, with id <code>FileTypes.LONI_UCF</code>.
     * @throws IllegalArgumentException if ucf is null, its contours have fewer than three values
     *             per point or different numbers of values, or the surface cannot be made.
     */
    public static Shape ucfToShape( Ucf ucf, boolean surface ) throws IllegalArgumentException {
        // _allSets rejects a null Ucf and lists every set index from 0 up, so all levels go into
        // the one shape in file order.
        int[] sets = _allSets( ucf );
        ShapeImpl shape = _toShape( ucf, sets );
        _addHeaderAttributes( shape, ucf );
        shape.setId( FileTypes.LONI_UCF );
        if (surface) {
            // The surface is built from the span and level attributes _toShape has just stored, so
            // it covers only nonempty contours.
            int[] starts = ((IntArrayAttribute) shape.getAttributeSet().getAttribute( UcfIO.LEVEL_START_VERTICES )).get();
            int[] ends = ((IntArrayAttribute) shape.getAttributeSet().getAttribute( UcfIO.LEVEL_END_VERTICES )).get();
            float[] levels = ((FloatArrayAttribute) shape.getAttributeSet().getAttribute( UcfIO.LEVEL_NUMBERS )).get();
            // size is the point count of the first contour; with no contours it is 0 and the check
            // after the loop rejects the surface.
            int size = (starts.length > 0) ? ends[0] - starts[0] + 1 : 0;
            for (int c = 1; c < starts.length; c++) {
                // Equal levels on consecutive contours mean a level with more than one contour,
                // and any point count unlike the first would break the point-to-point pairing
                // between levels.
                if (levels[c] == levels[c - 1] || ends[c] - starts[c] + 1 != size) {
                    throw new IllegalArgumentException( "A UCF surface needs one contour per level and "
                        + "the same number of points in every contour." );
                }
            }
            // Tested after the loop so that an empty or single-contour Ucf gets this message; two
            // points per contour are the least that make one quad.
            if (starts.length < 2 || size < 2) {
                throw new IllegalArgumentException( "A UCF surface needs at least two levels of at least two points." );
            }
            // One quad per neighbouring point pair per neighbouring level pair: 3 levels of 5
            // points give 2 × 4 = 8 faces.
            int[][] faces = new int[(starts.length - 1) * (size - 1)][];
            int f = 0;
            for (int c = 0; c + 1 < starts.length; c++) {
                for (int i = 0; i + 1 < size; i++) {
                    // The quad goes around: points i and i+1 on this contour, then i+1 and i on
                    // the next, so with starts {0, 5} and i = 0 the face is {0, 1, 6, 5}.
                    faces[f++] = new int[] { starts[c] + i, starts[c] + i + 1,
                                             starts[c + 1] + i + 1, starts[c + 1] + i };
                }
            }
            // Faces index the shape's own vertex set, so the indices are global vertex indices
            // across all contours.
            shape.setFaces( new CGALFaceSet( shape.getVertices(), faces ) );
        }
        return shape;
    }

    /**
     * Converts a Ucf into a contour group: a parent shape without vertices that carries the
     * header attributes, with one child contour shape per level. A child's id is its level
     * number.
     *
     * @param ucf The Ucf to convert.
     * @return The contour group.
     * @throws IllegalArgumentException as for {@link #ucfToShape(Ucf, boolean)}.
     */
    public static Shape ucfToContourGroup( Ucf ucf ) throws IllegalArgumentException {
        // _allSets also rejects a null Ucf before the parent shape is made.
        int[] sets = _allSets( ucf );
        ShapeImpl group = new ShapeImpl();
        _addHeaderAttributes( group, ucf );
        group.setId( FileTypes.LONI_UCF );
        for (int i = 0; i < sets.length; i++) {
            // Each child is built from a single set, so its spans restart at vertex 0 and its
            // tuple size is checked on its own; a level whose contours are all empty gives a child
            // with no vertices.
            ShapeImpl child = _toShape( ucf, new int[] { sets[i] } );
            // The id is the level as Float.toString prints it, so level 3 gives "3.0".
            child.setId( Float.toString( ucf.getUcfContourSet( sets[i] ).getLevelNumber() ) );
            group.addChild( child );
        }
        return group;
    }

    ///////////////////////////
    //      Shape to Ucf
    ///////////////////////////

    /**
     * Converts a contour shape into a Ucf. The contours come from the shape's
     * <code>startVertexIndices</code>/<code>endVertexIndices</code>, else from its edges when they
     * form an <code>IContourEdgeSet</code>; a shape without vertices but with children gives the
     * contours of its children. A contour's level is taken from <code>levelNumbers</code>, else
     * from the z of its first vertex. Contours of equal level form one contour set, in the order
     * the levels first appear. Missing ranges are the bounding box of the points; a missing width
     * or height is 0.
     *
     * @param shape The shape to convert.
     * @param dataAttributes The ids of the per-vertex attributes to write as data columns, in
     *            column order. May be null; null entries are ignored.
     * @return The Ucf.
     * @throws InappropriateGeometryException if the shape holds no contours that can be written.
     * @throws IllegalArgumentException if the shape is null, or a data attribute is missing or is
     *             not one number per vertex.
     */
    public static Ucf shapeToUcf( Shape shape, String[] dataAttributes )
        throws InappropriateGeometryException, IllegalArgumentException {

        if (shape == null) {
            throw new IllegalArgumentException( "Cannot convert a null shape to UCF." );
        }
        // Null ids are dropped here so that positions in idArray equal UCF data column numbers:
        // {"a", null, "b"} makes "a" column 0 and "b" column 1.
        List ids = new ArrayList();
        if (dataAttributes != null) {
            for (int i = 0; i < dataAttributes.length; i++) {
                if (dataAttributes[i] != null) {
                    ids.add( dataAttributes[i] );
                }
            }
        }
        String[] idArray = (String[]) ids.toArray( new String[ids.size()] );
        // _collectContours fills each description from the first shape whose attribute has one, so
        // in a group the first such child wins.
        String[] descriptions = new String[idArray.length];
        List contours = new ArrayList();
        // Each entry is {Float level, DataBufferFloat} with banks x, y, z and then one bank per
        // id; children are walked depth first in order.
        _collectContours( shape, idArray, descriptions, contours );

        // group the contours by level, in order of first appearance
        LinkedHashMap sets = new LinkedHashMap();
        // The bounds start inverted so the first point sets both; if no contour has any point, min
        // stays above max and the range fallback below sees that.
        float[] min = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
        float[] max = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
        for (Iterator it = contours.iterator(); it.hasNext();) {
            Object[] contour = (Object[]) it.next();
            Float level = (Float) contour[0];
            DataBuffer buffer = (DataBuffer) contour[1];
            // Keyed by the Float level in a LinkedHashMap, so levels keep first-seen order and
            // equal levels share one list even when their contours are far apart.
            List set = (List) sets.get( level );
            if (set == null) {
                set = new ArrayList();
                sets.put( level, set );
            }
            set.add( buffer );
            // Only the first three banks feed the bounding box; data columns never affect the
            // ranges.
            for (int d = 0; d < UcfIO.UCF_DIMENSIONALITY; d++) {
                for (int i = 0; i < buffer.getSize(); i++) {
                    float v = buffer.getElemFloat( d, i );
                    min[d] = Math.min( min[d], v );
                    max[d] = Math.max( max[d], v );
                }
            }
        }

        AttributeSet attributes = shape.getAttributeSet();
        float[][] ranges = new float[UcfIO.UCF_DIMENSIONALITY][];
        String[] rangeIds = { UcfIO.X_RANGE, UcfIO.Y_RANGE, UcfIO.Z_RANGE };
        for (int d = 0; d < UcfIO.UCF_DIMENSIONALITY; d++) {
            // A range attribute on the shape takes precedence over the computed box, so ranges
            // read from a UCF survive a round trip unchanged.
            ranges[d] = _getRange( attributes, rangeIds[d] );
            if (ranges[d] == null) {
                // With no points at all the range becomes {0, 0}.
                ranges[d] = (min[d] <= max[d]) ? new float[] { min[d], max[d] } : new float[2];
            }
        }
        // Width and height come from number attributes on the shape, else 0; the third constructor
        // argument is always 0.
        Ucf ucf = new Ucf( _getInt( attributes, UcfIO.WIDTH ), _getInt( attributes, UcfIO.HEIGHT ),
                           0, ranges[0][0], ranges[0][1], ranges[1][0], ranges[1][1],
                           ranges[2][0], ranges[2][1] );

        // Read once so that every level in this call uses the same setting.
        boolean concatenate = getConcatenateLoops();
        for (Iterator it = sets.keySet().iterator(); it.hasNext();) {
            Float level = (Float) it.next();
            List buffers = (List) sets.get( level );
            UcfContourSet set = new UcfContourSet( level.floatValue() );
            // Only a level with several contours is joined; a single contour is added as it is.
            if (concatenate && buffers.size() > 1) {
                // The tuple size matches the bank count _collectContours gave every buffer: x, y,
                // z plus one per data column.
                set.addElement( _concatenate( buffers, UcfIO.UCF_DIMENSIONALITY + idArray.length ) );
            }
            else {
                for (int i = 0; i < buffers.size(); i++) {
                    set.addElement( (DataBuffer) buffers.get( i ) );
                }
            }
            ucf.addContourSet( set );
        }

        // comments: the creator line, the shape's own comments, then the data-attribute tags
        ucf.addComment( UcfIO.CREATED_BY );
        // The creator line as it looks inside stored comments, used to skip one carried over from
        // an earlier read so it is not doubled.
        String created = (Ucf.COMMENT + UcfIO.CREATED_BY).trim();
        IAttribute comments = (attributes == null) ? null : attributes.getAttribute( UcfIO.COMMENTS );
        if (comments != null && comments.get() != null) {
            // Splits on any of the three line endings so stored comments from any platform are
            // handled line by line.
            String[] lines = comments.get().toString().split( "\r\n|\r|\n" );
            for (int i = 0; i < lines.length; i++) {
                // Old tags are dropped because fresh ones matching the new column order are
                // appended afterwards; blank lines are dropped too.
                if (lines[i].trim().length() > 0 && !isDataAttributeComment( lines[i] )
                        && !lines[i].trim().equals( created )) {
                    ucf.addComment( lines[i] );
                }
            }
        }
        // Tags go after all other comments, one per data column, with indices counting from 0.
        ucf.getComments().append( getDataAttributeComments( idArray, descriptions ) );
        return ucf;
    }

    /**
     * Checks that a shape can be converted by {@link #shapeToUcf(Shape, String[])}.
     *
     * @param shape The shape to check.
     * @throws IllegalArgumentException if the shape is null, or has no three-dimensional vertices
     *             or no contours.
     */
    public static void validate( Shape shape ) {
        if (shape == null) {
            throw new IllegalArgumentException( "Cannot convert a null shape to UCF." );
        }
        try {
            // Runs the same walk as shapeToUcf with no data columns and discards the contours, so
            // it checks only vertices, dimensions, spans and level counts.
            _collectContours( shape, new String[0], new String[0], new ArrayList() );
        } catch (InappropriateGeometryException e) {
            // Rewrapped so callers deal with one unchecked exception type.
            throw new IllegalArgumentException( e.getMessage(), e );
        }
    }

    ///////////////////////////
    //      Data-attribute tags
    ///////////////////////////

    /**
     * Tells whether a comment line is a data-attribute tag.
     *
     * @param comment The comment, with or without its leading '#'.
     * @return True if the comment starts with <code>&lt;data</code>.
     */
    public static boolean isDataAttributeComment( String comment ) {
        if (comment == null) {
            return false;
        }
        String text = comment.trim();
        // The comment marker is stripped first so tags stored with or without it are both
        // recognised.
        if (text.startsWith( Ucf.COMMENT )) {
            text = text.substring( Ucf.COMMENT.length() ).trim();
        }
        String start = UcfIO.ATTRIBUTE_START_TAG + UcfIO.ATTRIBUTE_DESCRIPTION_XML_TAG;
        if (!text.startsWith( start )) {
            return false;
        }
        // The tag name must end right after the prefix, at the end of the text, at whitespace, or
        // at the end tag, so a longer name that only begins with the same letters is not taken for
        // a tag.
        return text.length() == start.length()
            || Character.isWhitespace( text.charAt( start.length() ) )
            || text.startsWith( UcfIO.ATTRIBUTE_END_TAG, start.length() );
    }

    /**
     * Returns one comment line per non-null id, of the form
     * <code>#&lt;data id="ID" comment="DESCRIPTION" index="K"/&gt;</code> followed by the line
     * separator, where K counts the non-null ids.
     *
     * @param dataAttributeIDs The ids, in data column order. Null gives an empty string.
     * @param description The descriptions, one per id; may be null.
     * @return The comment lines.
     * @throws IllegalArgumentException if the arrays differ in length.
     */
    public static String getDataAttributeComments( String[] dataAttributeIDs, String[] description )
        throws IllegalArgumentException {

        if (dataAttributeIDs == null) {
            return "";
        }
        // Descriptions pair with ids by position, before null ids are skipped, which is why both
        // arrays must have the same length.
        if (description != null && description.length != dataAttributeIDs.length) {
            throw new IllegalArgumentException( "There are " + dataAttributeIDs.length
                + " data attribute ids but " + description.length + " descriptions." );
        }
        StringBuffer tags = new StringBuffer();
        // index counts only the tags written: ids {"a", null, "b"} give indices 0 and 1, matching
        // the columns shapeToUcf writes.
        int index = 0;
        for (int i = 0; i < dataAttributeIDs.length; i++) {
            if (dataAttributeIDs[i] == null) {
                continue;
            }
            // A missing description becomes an empty comment property, since _escape turns null
            // into "".
            String text = (description == null) ? null : description[i];
            // Every value goes through _escape, so a quote, an angle bracket or a line break in it
            // cannot end the property or the comment line early.
            tags.append( Ucf.COMMENT + UcfIO.ATTRIBUTE_START_TAG + UcfIO.ATTRIBUTE_DESCRIPTION_XML_TAG
                + " " + UcfIO.ATTRIBUTE_DESCRIPTION_ID_PROPERTY + "=\"" + _escape( dataAttributeIDs[i] )
                + "\" " + UcfIO.ATTRIBUTE_DESCRIPTION_COMMENT_PROPERTY + "=\"" + _escape( text )
                + "\" " + UcfIO.ATTRIBUTE_DESCRIPTION_INDEX_PROPERTY + "=\"" + index + "\""
                + UcfIO.ATTRIBUTE_END_TAG + _nl );
            index++;
        }
        return tags.toString();
    }

    /**
     * Returns a property of the data-attribute tag of a data column. The tag is the one whose
     * <code>index</code> property equals index; tags without an index property count by their
     * position among the tags.
     *
     * @param index The data column.
     * @param comment The UCF comments; may be null.
     * @param propertyName The property: <code>id</code>, <code>comment</code> or
     *            <code>index</code>.
     * @return The value, or null if there is no such tag or property.
     */
    public static String getDataAttributeProperty( int index, StringBuffer comment, String propertyName ) {
        if (comment == null || propertyName == null) {
            return null;
        }
        List tags = new ArrayList();
        // Each call splits and parses the whole comment text again; _toShape calls this twice per
        // data column.
        String[] lines = comment.toString().split( "\r\n|\r|\n" );
        for (int i = 0; i < lines.length; i++) {
            if (isDataAttributeComment( lines[i] )) {
                tags.add( _properties( lines[i] ) );
            }
        }
        String wanted = Integer.toString( index );
        for (int i = 0; i < tags.size(); i++) {
            HashMap properties = (HashMap) tags.get( i );
            String tagIndex = (String) properties.get( UcfIO.ATTRIBUTE_DESCRIPTION_INDEX_PROPERTY );
            // A tag with an index property matches by value, a tag without one by its position
            // among all tags; the first match wins. For tags {index "1"} then {no index}, column 1
            // gives the first tag and column 0 gives null, since the second tag sits at position
            // 1.
            if (tagIndex != null ? wanted.equals( tagIndex.trim() ) : i == index) {
                return (String) properties.get( propertyName );
            }
        }
        return null;
    }

    //*********************************************************************************
    //****************************** PRIVATE SECTION **********************************
    //*********************************************************************************

    private static int[] _allSets( Ucf ucf ) {
        // Shared by both Ucf-to-Shape entry points, so both reject null the same way.
        if (ucf == null) {
            throw new IllegalArgumentException( "Cannot convert a null Ucf." );
        }
        int[] sets = new int[ucf.getNumberOfContourSets()];
        for (int i = 0; i < sets.length; i++) {
            sets[i] = i;
        }
        return sets;
    }

    /**
     * Builds a contour shape from the given contour sets of the Ucf.
     */
    private static ShapeImpl _toShape( Ucf ucf, int[] sets ) {
        // Two passes over the same contours: this one sizes the arrays and checks that every
        // nonempty contour has the same bank count, the second fills them. Both must skip the same
        // empty contours or spans and points would drift apart.
        int tupleSize = -1;
        int numPoints = 0;
        int numContours = 0;
        for (int s = 0; s < sets.length; s++) {
            UcfContourSet set = ucf.getUcfContourSet( sets[s] );
            for (int c = 0; c < set.size(); c++) {
                DataBuffer contour = (DataBuffer) set.elementAt( c );
                if (contour.getSize() == 0) {
                    continue;
                }
                // The first nonempty contour fixes the tuple size; -1 means none has been seen
                // yet.
                if (tupleSize < 0) {
                    tupleSize = contour.getNumBanks();
                }
                else if (tupleSize != contour.getNumBanks()) {
                    throw new IllegalArgumentException( "The contours hold " + tupleSize + " and "
                        + contour.getNumBanks() + " values per point." );
                }
                numPoints += contour.getSize();
                numContours++;
            }
        }
        // With no points at all, x, y and z alone are assumed, which gives zero data columns.
        if (tupleSize < 0) {
            tupleSize = UcfIO.UCF_DIMENSIONALITY;
        }
        if (tupleSize < UcfIO.UCF_DIMENSIONALITY) {
            throw new IllegalArgumentException( "A contour point needs x, y and z; found "
                + tupleSize + " values." );
        }

        float[][] coordinates = new float[UcfIO.UCF_DIMENSIONALITY][numPoints];
        // Banks beyond x, y, z become data columns: 5 banks give columns 0 and 1.
        float[][] data = new float[tupleSize - UcfIO.UCF_DIMENSIONALITY][numPoints];
        int[] starts = new int[numContours];
        int[] ends = new int[numContours];
        float[] levels = new float[numContours];
        int point = 0;
        int contourIndex = 0;
        for (int s = 0; s < sets.length; s++) {
            UcfContourSet set = ucf.getUcfContourSet( sets[s] );
            for (int c = 0; c < set.size(); c++) {
                DataBuffer contour = (DataBuffer) set.elementAt( c );
                if (contour.getSize() == 0) {
                    continue;
                }
                // Spans include both ends: a first contour of 4 points gets start 0 and end 3, and
                // the next contour starts at 4.
                starts[contourIndex] = point;
                ends[contourIndex] = point + contour.getSize() - 1;
                // Every contour records the level of its set, so contours of one set share a
                // level.
                levels[contourIndex] = set.getLevelNumber();
                contourIndex++;
                for (int i = 0; i < contour.getSize(); i++, point++) {
                    for (int b = 0; b < UcfIO.UCF_DIMENSIONALITY; b++) {
                        coordinates[b][point] = contour.getElemFloat( b, i );
                    }
                    for (int b = 0; b < data.length; b++) {
                        data[b][point] = contour.getElemFloat( UcfIO.UCF_DIMENSIONALITY + b, i );
                    }
                }
            }
        }

        IrregularPointSet vertices = new IrregularPointSet( coordinates );
        for (int k = 0; k < data.length; k++) {
            // The column's id comes from the tag with the matching index; an empty id counts as
            // missing and the default is used.
            String id = getDataAttributeProperty( k, ucf.getComments(),
                                                  UcfIO.ATTRIBUTE_DESCRIPTION_ID_PROPERTY );
            if (id == null || id.length() == 0) {
                id = getDefaultDataAttributeId( k );
            }
            FloatArrayAttribute attribute = new FloatArrayAttribute( id, data[k] );
            String text = getDataAttributeProperty( k, ucf.getComments(),
                                                    UcfIO.ATTRIBUTE_DESCRIPTION_COMMENT_PROPERTY );
            if (text != null && text.length() > 0) {
                attribute.setDescription( text );
            }
            vertices.getAttributeSet().addAttribute( attribute, true );
        }

        ShapeImpl shape = new ShapeImpl();
        shape.setVertices( vertices );
        // One polyline per span; shapeToUcf can read the spans back either from the attributes
        // below or from these edges.
        shape.setEdges( new PolylineEdgeSet( vertices, starts, ends ) );
        AttributeSet attributes = shape.getAttributeSet();
        // These three arrays, indexed by contour, are what shapeToUcf and the surface code in
        // ucfToShape read back.
        attributes.addAttribute( new IntArrayAttribute( UcfIO.LEVEL_START_VERTICES, starts ), true );
        attributes.addAttribute( new IntArrayAttribute( UcfIO.LEVEL_END_VERTICES, ends ), true );
        attributes.addAttribute( new FloatArrayAttribute( UcfIO.LEVEL_NUMBERS, levels ), true );
        return shape;
    }

    /**
     * Puts the header fields of the Ucf on the shape's attributes.
     */
    private static void _addHeaderAttributes( Shape shape, Ucf ucf ) {
        // Ranges are stored as {min, max} pairs, the form _getRange accepts when the shape is
        // written again.
        AttributeSet attributes = shape.getAttributeSet();
        attributes.addAttribute( new FloatArrayAttribute( UcfIO.X_RANGE,
            new float[] { ucf.getXmin(), ucf.getXmax() } ), true );
        attributes.addAttribute( new FloatArrayAttribute( UcfIO.Y_RANGE,
            new float[] { ucf.getYmin(), ucf.getYmax() } ), true );
        attributes.addAttribute( new FloatArrayAttribute( UcfIO.Z_RANGE,
            new float[] { ucf.getZmin(), ucf.getZmax() } ), true );
        attributes.addAttribute( new IntAttribute( UcfIO.WIDTH, ucf.getWidth() ), true );
        attributes.addAttribute( new IntAttribute( UcfIO.HEIGHT, ucf.getHeight() ), true );
        // The comments are stored as one String; shapeToUcf splits it back into lines and drops
        // old tags and the creator line.
        if (ucf.getComments() != null) {
            attributes.addAttribute( new ObjectAttribute( UcfIO.COMMENTS,
                ucf.getComments().toString() ), true );
        }
    }

    /**
     * Adds one {level, DataBuffer} pair per contour of the shape (or of its children) to
     * contours, and fills descriptions with the descriptions of the data attributes.
     */
    private static void _collectContours( Shape shape, String[] ids, String[] descriptions,
                                          List contours )
        throws InappropriateGeometryException {

        IPointSet vertices = shape.getVertices();
        Shape[] children = shape.getChildren();
        // A shape without vertices but with children is treated as a group like ucfToContourGroup
        // makes: its own attributes are ignored and each child is walked in turn. A childless
        // shape with an empty vertex set carries on below.
        if ((vertices == null || vertices.size() == 0) && children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
                _collectContours( children[i], ids, descriptions, contours );
            }
            return;
        }
        if (vertices == null) {
            throw new InappropriateGeometryException( "The shape has no vertices." );
        }
        // Fewer than three coordinates cannot fill x, y and z; any beyond three are ignored
        // because only the first three rows of points are read.
        if (vertices.getPointDimensions() < UcfIO.UCF_DIMENSIONALITY) {
            throw new InappropriateGeometryException( "UCF needs three-dimensional vertices; the shape's have "
                + vertices.getPointDimensions() + " dimensions." );
        }
        int numVertices = vertices.size();
        float[][] points = vertices.getPoints();

        // the contour spans
        AttributeSet attributes = shape.getAttributeSet();
        IAttribute startAttribute = (attributes == null) ? null : attributes.getAttribute( UcfIO.LEVEL_START_VERTICES );
        IAttribute endAttribute = (attributes == null) ? null : attributes.getAttribute( UcfIO.LEVEL_END_VERTICES );
        int[] starts;
        int[] ends;
        IEdgeSet edges = shape.getEdges();
        // Both span attributes must be int arrays to be used; otherwise the contour edges are
        // tried.
        if (startAttribute instanceof IntArrayAttribute && endAttribute instanceof IntArrayAttribute) {
            starts = ((IntArrayAttribute) startAttribute).get();
            ends = ((IntArrayAttribute) endAttribute).get();
        }
        else if (edges instanceof IContourEdgeSet) {
            IContourEdgeSet contourEdges = (IContourEdgeSet) edges;
            starts = new int[contourEdges.numContours()];
            ends = new int[starts.length];
            for (int c = 0; c < starts.length; c++) {
                starts[c] = contourEdges.getStartOfContour( c );
                ends[c] = contourEdges.getEndOfContour( c );
            }
        }
        else {
            throw new InappropriateGeometryException( "The shape has no contours: it has neither "
                + UcfIO.LEVEL_START_VERTICES + "/" + UcfIO.LEVEL_END_VERTICES + " nor contour edges." );
        }
        if (starts == null || ends == null || starts.length != ends.length) {
            throw new InappropriateGeometryException( "The contour start and end vertex indices differ in number." );
        }
        for (int c = 0; c < starts.length; c++) {
            // Every span must lie inside the vertex array and must not run backwards; a one-point
            // contour, where start equals end, passes.
            if (starts[c] < 0 || starts[c] > ends[c] || ends[c] >= numVertices) {
                throw new InappropriateGeometryException( "Contour " + c + " spans vertices " + starts[c]
                    + " to " + ends[c] + " of " + numVertices + "." );
            }
        }

        // the levels
        IAttribute levelAttribute = (attributes == null) ? null : attributes.getAttribute( UcfIO.LEVEL_NUMBERS );
        float[] levels = null;
        // Level numbers are optional, but when present there must be exactly one per contour; an
        // attribute of another type is ignored.
        if (levelAttribute instanceof FloatArrayAttribute) {
            levels = ((FloatArrayAttribute) levelAttribute).get();
            if (levels == null || levels.length != starts.length) {
                throw new InappropriateGeometryException( "The shape has " + starts.length + " contours but "
                    + (levels == null ? 0 : levels.length) + " level numbers." );
            }
        }

        // the data columns
        float[][] data = new float[ids.length][];
        for (int k = 0; k < ids.length; k++) {
            IAttribute attribute = vertices.getAttributeSet().getAttribute( ids[k] );
            // At least one value per vertex is needed; values past the last vertex are ignored.
            if (!(attribute instanceof IArrayAttribute) || ((IArrayAttribute) attribute).size() < numVertices) {
                throw new IllegalArgumentException( "The vertices have no attribute \"" + ids[k]
                    + "\" with one value per vertex." );
            }
            IArrayAttribute array = (IArrayAttribute) attribute;
            data[k] = new float[numVertices];
            for (int i = 0; i < numVertices; i++) {
                Object value = array.getElement( i );
                if (!(value instanceof Number)) {
                    throw new IllegalArgumentException( "The vertex attribute \"" + ids[k]
                        + "\" does not hold numbers." );
                }
                data[k][i] = ((Number) value).floatValue();
            }
            // Only an empty slot is filled, so when children are walked the first shape whose
            // attribute has a description supplies it.
            if (descriptions[k] == null) {
                descriptions[k] = attribute.getDescription();
            }
        }

        for (int c = 0; c < starts.length; c++) {
            int size = ends[c] - starts[c] + 1;
            // Contours are copied out vertex by vertex, so a vertex shared by two spans is copied
            // into both buffers.
            float[][] banks = new float[UcfIO.UCF_DIMENSIONALITY + ids.length][size];
            for (int i = 0; i < size; i++) {
                int v = starts[c] + i;
                for (int d = 0; d < UcfIO.UCF_DIMENSIONALITY; d++) {
                    banks[d][i] = points[d][v];
                }
                for (int k = 0; k < ids.length; k++) {
                    banks[UcfIO.UCF_DIMENSIONALITY + k][i] = data[k][v];
                }
            }
            // Without level numbers the level is the z of the contour's first vertex: a contour
            // starting at (1, 2, 7.5) lands on level 7.5.
            float level = (levels != null) ? levels[c] : points[2][starts[c]];
            contours.add( new Object[] { Float.valueOf( level ), new DataBufferFloat( banks, size ) } );
        }
    }

    /**
     * Joins the contours of one level, in order, into one contour.
     */
    private static DataBuffer _concatenate( List buffers, int tupleSize ) {
        // Contours keep their order and are laid end to end: sizes 3 and 4 give one contour of 7
        // points, with the second starting at offset 3.
        int size = 0;
        for (int i = 0; i < buffers.size(); i++) {
            size += ((DataBuffer) buffers.get( i )).getSize();
        }
        float[][] banks = new float[tupleSize][size];
        int offset = 0;
        for (int i = 0; i < buffers.size(); i++) {
            DataBuffer buffer = (DataBuffer) buffers.get( i );
            for (int b = 0; b < tupleSize; b++) {
                for (int p = 0; p < buffer.getSize(); p++) {
                    banks[b][offset + p] = buffer.getElemFloat( b, p );
                }
            }
            offset += buffer.getSize();
        }
        return new DataBufferFloat( banks, size );
    }

    /**
     * Returns the {min,max} range attribute, or null if there is none.
     */
    private static float[] _getRange( AttributeSet attributes, String id ) {
        IAttribute attribute = (attributes == null) ? null : attributes.getAttribute( id );
        if (attribute instanceof FloatArrayAttribute) {
            float[] range = ((FloatArrayAttribute) attribute).get();
            // A range shorter than two values counts as missing, so the computed box is used;
            // longer arrays pass and only their first two values are read.
            if (range != null && range.length >= 2) {
                return range;
            }
        }
        return null;
    }

    /**
     * Returns a number attribute as an int, or 0 if there is none.
     */
    private static int _getInt( AttributeSet attributes, String id ) {
        IAttribute attribute = (attributes == null) ? null : attributes.getAttribute( id );
        // Any Number is truncated to an int, so 3.9 gives 3; any other value falls back to 0.
        if (attribute != null && attribute.get() instanceof Number) {
            return ((Number) attribute.get()).intValue();
        }
        return 0;
    }

    /**
     * Returns the name="value" pairs of a tag; the first of a repeated name wins.
     */
    private static HashMap _properties( String tag ) {
        HashMap properties = new HashMap();
        // Names must start with a letter or underscore, and a value ends at the first raw quote,
        // which _escape keeps out of values it writes.
        Matcher matcher = _PROPERTY.matcher( tag );
        while (matcher.find()) {
            if (!properties.containsKey( matcher.group( 1 ) )) {
                properties.put( matcher.group( 1 ), _unescape( matcher.group( 2 ) ) );
            }
        }
        return properties;
    }

    /**
     * Makes a value safe inside a one-line, double-quoted tag property.
     */
    private static String _escape( String value ) {
        if (value == null) {
            return "";
        }
        // & is replaced first so the entities added after it are not escaped twice; line breaks
        // become spaces because each tag must stay on a single comment line.
        return value.replace( "&", "&amp;" ).replace( "\"", "&quot;" ).replace( "<", "&lt;" )
                    .replace( ">", "&gt;" ).replace( '\r', ' ' ).replace( '\n', ' ' );
    }

    private static String _unescape( String value ) {
        // &amp; is undone last, so a value written as &amp;lt; comes back as the text &lt; rather
        // than as <.
        return value.replace( "&quot;", "\"" ).replace( "&lt;", "<" ).replace( "&gt;", ">" )
                    .replace( "&amp;", "&" );
    }
}

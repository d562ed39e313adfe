/*
 * Parses UCF contour text, line by line, into a Ucf and converts that Ucf to a Shape on request.
 * getUcf runs _read once per input and caches the result, and getShape passes the cached Ucf to
 * UcfUtility.ucfToShape. _read walks the header tags, then each level and its contours. It pulls
 * lines through _nextLine, which skips blank and comment lines, keeps the leading comments and
 * advances _lineNumber for error messages. Point rows become float banks in _readContour, and
 * every float goes through _parseFloat, which tries Java syntax and several separator conventions
 * in turn.
 */
package edu.ucla.loni.ccb.shapeio.ucf.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.ucf.UcfUtility;
import edu.ucla.loni.ucf.Ucf;
import edu.ucla.loni.ucf.UcfContourSet;

import java.awt.image.DataBuffer;
import java.awt.image.DataBufferFloat;
import java.io.IOException;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads UCF contour text into a <code>Ucf</code> and into a contour <code>Shape</code>.
 * <P>
 * The text is: comment lines starting with '#', the header (<code>&lt;width=&gt;</code>,
 * <code>&lt;height=&gt;</code>, <code>&lt;xrange=&gt;</code>, <code>&lt;yrange=&gt;</code>,
 * <code>&lt;zrange=&gt;</code>, <code>&lt;levels&gt;</code>, each tag followed by its value on the
 * next line), then per level <code>&lt;level number=&gt;</code> and its number, the contours
 * (<code>&lt;point_num=&gt;</code>, the count, <code>&lt;contour_data=&gt;</code>, then one line
 * per point holding x, y, z and any data values), and <code>&lt;end of level&gt;</code>; and
 * <code>&lt;end&gt;</code> last, which may be missing at the end of the input. Blank lines are
 * skipped, and comment lines are also skipped after the header has begun.
 * <P>
 * Values are separated by spaces or tabs. A number is read as Java writes it, or in the number
 * format of the default locale, of the US or with a decimal comma, since the writers put the
 * ranges (and <code>UcfWriter</code> the points) in the default locale's format.
 *
 * @see edu.ucla.loni.ccb.shapeio.ucf.UcfUtility
 */
public class DataUcfShapeReader extends ShapeReader {

    /** The first character of every UCF tag. */
    private static final String _TAG_START = "<";

    /** The Ucf read from the current input, or null before it is read. */
    private Ucf _ucf = null;

    /** Number of the line read last, counting from 1. */
    private int _lineNumber;

    /** True until the first line that is neither blank nor a comment. */
    private boolean _inLeadingComments;

    /** The leading comment lines. */
    private List _comments;

    /** Decimal and grouping separators and minus sign of the default locale. */
    private final DecimalFormatSymbols _localSymbols = DecimalFormatSymbols.getInstance();

    /**
     * The default constructor.
     *
     * @param originatingProvider The provider from which this object was instantiated
     */
    public DataUcfShapeReader( ShapeReaderSpi originatingProvider ) {
        super( originatingProvider );
    }

    /**
     * Sets the input and forgets the Ucf read from the previous input.
     */
    public void setInput( Object input, boolean seekForwardOnly, boolean ignoreMetadata ) {
        super.setInput( input, seekForwardOnly, ignoreMetadata );
        // Without this reset getUcf would keep returning the Ucf of the previous input, because it
        // reads only while _ucf is null.
        _ucf = null;
    }

    /**
     * UCF is a text format.
     */
    public boolean isAscii() {
        return true;
    }

    /**
     * A UCF input holds one shape.
     */
    public int getNumberOfShapes( boolean allowSearch ) {
        return 1;
    }

    /**
     * Reads the input as a contour shape, see {@link #getShape(boolean)}.
     */
    public Shape getShape() throws IOException {
        return getShape( false );
    }

    /**
     * Reads the input as a contour shape: every point as a vertex in file order, one polyline
     * per contour, the per-contour attributes <code>startVertexIndices</code>,
     * <code>endVertexIndices</code> and <code>levelNumbers</code>, the header attributes, and one
     * per-vertex FloatArrayAttribute per data column.
     *
     * @param surface If true, the contours are also joined into a surface, see
     *            {@link UcfUtility#ucfToShape(Ucf, boolean)}.
     * @return The shape.
     * @throws IOException if the input cannot be read or is not valid UCF, or if a surface is
     *             asked for and the contours cannot form one.
     */
    public Shape getShape( boolean surface ) throws IOException {
        // The Ucf is read once and cached, but ucfToShape runs on every call, so each call builds
        // a new Shape from the same Ucf.
        Ucf ucf = getUcf();
        try {
            return UcfUtility.ucfToShape( ucf, surface );
        } catch (IllegalArgumentException e) {
            // Wrapped so that callers see only IOException, as they do for read errors; the
            // message and the original exception are kept.
            throw new IOException( e.getMessage(), e );
        }
    }

    /**
     * Reads the whole input into a Ucf, once; later calls return the same Ucf until the input
     * is set again.
     *
     * @return The Ucf, with the leading comment lines as its comments.
     * @throws IOException if the input cannot be read, or is not valid UCF (the message names the
     *             line).
     */
    public Ucf getUcf() throws IOException {
        if (_ucf == null) {
            // A null _dataReader means there is no DataReader to read the input from, so the input
            // is reported as unsupported.
            if (_dataReader == null) {
                throw new IOException( "Unsupported input source: " + getInput() );
            }
            // Progress goes to 0, then to one value per level set from _read (capped at 99), then
            // to 100 once the whole Ucf is built.
            setProgress( 0 );
            // If _read throws, _ucf stays null and the next call runs _read again.
            _ucf = _read( _dataReader );
            setProgress( 100 );
        }
        return _ucf;
    }

    //*********************************************************************************
    //****************************** PRIVATE SECTION **********************************
    //*********************************************************************************

    private Ucf _read( DataReader in ) throws IOException {
        // Reset on every read, so line numbers and the collected comments start fresh for each
        // input.
        _lineNumber = 0;
        _inLeadingComments = true;
        _comments = new ArrayList();

        // A header tag that never appears leaves its value at 0, or its range at 0 to 0.
        int width = 0;
        int height = 0;
        int levels = 0;
        float[] xrange = new float[2];
        float[] yrange = new float[2];
        float[] zrange = new float[2];
        String line = _nextLine( in );
        // Header tags may come in any order; a tag that appears twice keeps the later value.
        while (line != null) {
            if (line.equals( Ucf.WIDTH )) {
                width = _parseInt( _nextValue( in, line ) );
            }
            else if (line.equals( Ucf.HEIGHT )) {
                height = _parseInt( _nextValue( in, line ) );
            }
            else if (line.equals( Ucf.XRANGE )) {
                xrange = _parseRange( _nextValue( in, line ) );
            }
            else if (line.equals( Ucf.YRANGE )) {
                yrange = _parseRange( _nextValue( in, line ) );
            }
            else if (line.equals( Ucf.ZRANGE )) {
                zrange = _parseRange( _nextValue( in, line ) );
            }
            else if (line.equals( Ucf.LEVELS )) {
                levels = _parseInt( _nextValue( in, line ) );
                // Reads past the count so that the level loop below starts on the line after it,
                // normally the first level tag.
                line = _nextLine( in );
                break;
            }
            else if (line.equals( Ucf.LEVEL_NUMBER ) || line.equals( Ucf.END )) {
                // A header without the levels tag ends here with levels 0, and line still holds
                // the tag for the level loop.
                break;
            }
            else {
                throw _error( "expected a header tag, found \"" + line + "\"" );
            }
            line = _nextLine( in );
        }

        // Built after the header, so the leading comments are complete: _nextLine stopped keeping
        // comments at the first header tag.
        Ucf ucf = new Ucf( width, height, levels, xrange[0], xrange[1], yrange[0], yrange[1],
                           zrange[0], zrange[1] );
        for (int i = 0; i < _comments.size(); i++) {
            ucf.addComment( (String) _comments.get( i ) );
        }

        int setsRead = 0;
        // Stops at the end tag or at the end of the input; nothing after the end tag is read.
        while (line != null && !line.equals( Ucf.END )) {
            if (!line.equals( Ucf.LEVEL_NUMBER )) {
                throw _error( "expected " + Ucf.LEVEL_NUMBER + " or " + Ucf.END + ", found \"" + line + "\"" );
            }
            // The level number is a float and is parsed with Java syntax first.
            UcfContourSet contourSet = new UcfContourSet( _parseFloat( _nextValue( in, line ), false ) );
            line = _nextLine( in );
            // Written as POINT_NUMBER.equals so that a null line at the end of the input simply
            // ends the contour loop.
            while (Ucf.POINT_NUMBER.equals( line )) {
                int numPoints = _parseInt( _nextValue( in, line ) );
                // A count of 0 is allowed and gives an empty contour.
                if (numPoints < 0) {
                    throw _error( "negative point count " + numPoints );
                }
                line = _nextLine( in );
                if (!Ucf.CONTOUR_DATA.equals( line )) {
                    throw _error( "expected " + Ucf.CONTOUR_DATA + ", found "
                        + (line == null ? "the end of the input" : "\"" + line + "\"") );
                }
                contourSet.addElement( _readContour( in, numPoints ) );
                line = _nextLine( in );
                // After exactly numPoints point lines the next line must be a tag; for example,
                // point_num 2 followed by three point lines fails on the third.
                if (line != null && !line.startsWith( _TAG_START )) {
                    throw _error( "more point lines than the " + numPoints + " given by "
                        + Ucf.POINT_NUMBER );
                }
            }
            // A null line means the input ended without the end-of-level tag; the set read so far
            // is still kept.
            if (line != null) {
                if (!line.equals( Ucf.END_OF_LEVEL )) {
                    throw _error( "expected " + Ucf.POINT_NUMBER + " or " + Ucf.END_OF_LEVEL
                        + ", found \"" + line + "\"" );
                }
                line = _nextLine( in );
            }
            ucf.addContourSet( contourSet );
            setsRead++;
            // The check avoids dividing by zero when the header gave no count. For example, with
            // levels 4 progress is 50 after the second set; more sets than the header gave would
            // pass 100, so the value is capped at 99 until getUcf sets 100.
            if (levels > 0) {
                setProgress( Math.min( 99, 100 * setsRead / levels ) );
            }
        }
        // The header count is only what the header says; the sets read are what the Ucf holds.
        if (setsRead == 0) {
            // For example, a header that says 3 levels followed by no level data gives a Ucf with
            // 0 levels. When any set is read, the header's count stays even if it differs.
            ucf.setLevels( 0 );
        }
        return ucf;
    }

    /**
     * Reads the point lines of one contour. Bank b of the result holds value b of every point.
     */
    private DataBuffer _readContour( DataReader in, int numPoints ) throws IOException {
        // Allocated on the first point, because the number of values per point is known only then.
        float[][] values = null;
        for (int i = 0; i < numPoints; i++) {
            String line = _nextLine( in );
            // A tag or the end of the input before numPoints lines means the contour is short; i
            // is the number of point lines found.
            if (line == null || line.startsWith( _TAG_START )) {
                throw _error( "expected " + numPoints + " point lines after " + Ucf.POINT_NUMBER
                    + ", found " + i + (line == null ? " before the end of the input" : "") );
            }
            // The line is already trimmed, so splitting never yields an empty first token.
            String[] tokens = line.split( "[ \t]+" );
            if (values == null) {
                if (tokens.length < Ucf.getTupleSize()) {
                    throw _error( "a point needs at least " + Ucf.getTupleSize() + " values, found "
                        + tokens.length );
                }
                // Bank-major: three points of four values each give four arrays of length 3, and
                // values[0] holds the first value of every point.
                values = new float[tokens.length][numPoints];
            }
            else if (tokens.length != values.length) {
                throw _error( "expected " + values.length + " values as on the contour's first point, found "
                    + tokens.length );
            }
            for (int b = 0; b < tokens.length; b++) {
                values[b][i] = _parseFloat( tokens[b], false );
            }
        }
        // With no points, the buffer still gets Ucf.getTupleSize() banks, each of length 0.
        if (values == null) {
            values = new float[Ucf.getTupleSize()][0];
        }
        return new DataBufferFloat( values, numPoints );
    }

    /**
     * Returns the next line that is neither blank nor a comment, trimmed, or null at the end of
     * the input. Leading comment lines are kept in _comments.
     */
    private String _nextLine( DataReader in ) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            // Counts every physical line, blank and comment lines included, so _error names the
            // line as it stands in the input.
            _lineNumber++;
            String trimmed = line.trim();
            if (trimmed.length() == 0) {
                continue;
            }
            // Tested on the trimmed line so that indented comments count; the line is kept
            // untrimmed.
            if (trimmed.startsWith( Ucf.COMMENT )) {
                if (_inLeadingComments) {
                    _comments.add( line );
                }
                continue;
            }
            // From here on, comment lines are skipped and not kept.
            _inLeadingComments = false;
            return trimmed;
        }
        return null;
    }

    /**
     * Returns the value line that follows a tag.
     */
    private String _nextValue( DataReader in, String tag ) throws IOException {
        String line = _nextLine( in );
        // A line starting with '<' is the next tag, so the value line is missing.
        if (line == null || line.startsWith( _TAG_START )) {
            throw _error( "missing value after " + tag );
        }
        return line;
    }

    private int _parseInt( String token ) throws IOException {
        try {
            // Integer.parseInt takes no grouping separators, so a value such as "1,000" is an
            // error.
            return Integer.parseInt( token );
        } catch (NumberFormatException e) {
            throw _error( "\"" + token + "\" is not an integer" );
        }
    }

    /**
     * Parses "min max", written in the default locale's format.
     */
    private float[] _parseRange( String line ) throws IOException {
        // The line is trimmed, so a well-formed range splits into exactly two tokens.
        String[] tokens = line.split( "[ \t]+" );
        if (tokens.length != 2) {
            throw _error( "expected a range \"min max\", found \"" + line + "\"" );
        }
        // Ranges try the default locale first. In a locale with ',' as the decimal separator and
        // '.' for grouping, "1.234" reads as 1234 here, while as a point value it reads as 1.234.
        return new float[] { _parseFloat( tokens[0], true ), _parseFloat( tokens[1], true ) };
    }

    /**
     * Parses a number as Java writes it, or with the decimal and grouping separators of the
     * default locale, of the US ('.' and ',') or of a decimal-comma locale (',' and '.'). With
     * separators, the digits before the decimal separator must come in groups of three, so that
     * "-2,5" is not read as -25. The default locale is tried first if localeFirst is set.
     */
    private float _parseFloat( String token, boolean localeFirst ) throws IOException {
        // With localeFirst false, Java syntax comes first, so "1.5", "1e3" or "NaN" parse as Java
        // writes them, and the locale is tried only if that fails.
        Float value = localeFirst ? _parseLocal( token ) : null;
        if (value == null) {
            try {
                value = Float.valueOf( token );
            } catch (NumberFormatException e) {
                // With localeFirst set, the locale has already failed, so it is not tried again.
                value = localeFirst ? null : _parseLocal( token );
            }
        }
        // Last resorts are US separators, then the decimal comma. For example, "-2,5" fails with
        // US separators ("2,5" is not a group of three) and reads as -2.5 with the decimal comma.
        if (value == null) value = _parse( token, '.', ',', '-' );
        if (value == null) value = _parse( token, ',', '.', '-' );
        if (value == null) {
            throw _error( "\"" + token + "\" is not a number" );
        }
        return value.floatValue();
    }

    private Float _parseLocal( String token ) {
        return _parse( token, _localSymbols.getDecimalSeparator(),
                       _localSymbols.getGroupingSeparator(), _localSymbols.getMinusSign() );
    }

    /**
     * Parses a decimal number with the given separators, or returns null if the token is not one.
     */
    private static Float _parse( String token, char decimal, char grouping, char minus ) {
        String text = token;
        String sign = "";
        // Either the locale's minus sign or an ASCII '-' marks a negative number; only one leading
        // sign is taken.
        if (text.length() > 0 && (text.charAt( 0 ) == minus || text.charAt( 0 ) == '-')) {
            sign = "-";
            text = text.substring( 1 );
        }
        String integer = text;
        String fraction = "";
        // Splits at the first decimal separator; a second one leaves a non-digit in the fraction,
        // and the token is refused.
        int point = text.indexOf( decimal );
        if (point >= 0) {
            integer = text.substring( 0, point );
            fraction = text.substring( point + 1 );
        }
        // Quoted because the grouping character may be '.', which would match any character in a
        // regex.
        String g = Pattern.quote( String.valueOf( grouping ) );
        // The integer part is either plain digits or 1 to 3 digits followed by groups of exactly
        // three, so "1,234" passes with ',' grouping and "12,34" fails. An empty integer part, as
        // in ".5", fails; an empty fraction, as in "12.", passes.
        if (!integer.matches( "\\d{1,3}(" + g + "\\d{3})+|\\d+" ) || !fraction.matches( "\\d*" )) {
            return null;
        }
        // Grouping separators are removed and a '0' is appended, which keeps the value and always
        // puts a digit after the point: "1,234.5" becomes "1234.50", and "12" becomes "12.0".
        return Float.valueOf( sign + integer.replace( String.valueOf( grouping ), "" ) + "." + fraction + "0" );
    }

    private IOException _error( String message ) {
        // _lineNumber is the number of the line read last.
        return new IOException( "UCF line " + _lineNumber + ": " + message );
    }
}

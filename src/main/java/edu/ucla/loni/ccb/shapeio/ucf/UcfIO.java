package edu.ucla.loni.ccb.shapeio.ucf;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.data.DataWriter;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.util.IProgressNotifier;
import edu.ucla.loni.ccb.shapeio.ShapeIO;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;
import edu.ucla.loni.ccb.shapeio.ucf.plugin.DataUcfShapeReader;
import edu.ucla.loni.ccb.shapeio.ucf.plugin.DataUcfShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.ucf.plugin.DataUcfWriter;
import edu.ucla.loni.ccb.shapeio.ucf.plugin.DataUcfWriterSpi;
import edu.ucla.loni.ucf.Ucf;

import java.io.File;
import java.io.IOException;

/**
 * 
 * UcfIO is used to read and write UCF files to and from Shape objects.
 * <P>
 * The following methods exist to read and write UCF files:
 * <UL>
 * <LI> public static Shape readContourGroup( Object source )
 * <LI> public static Shape readContourGroup( Object source, IProgressNotifier notifier )
 * <LI> public static Shape read( Object source )
 * <LI> public static Shape read( Object source, boolean surface )
 * <LI> public static Shape read( Object source, IProgressNotifier notifier )
 * <LI> public static Shape read( Object source, boolean surface, IProgressNotifier notifier )
 * <LI> public static void write( Shape shape, String fileName )
 * <LI> public static void write( Shape shape, Object destination, String[] dataAttributes )
 * <LI> public static void write( Shape shape, String fileName, boolean writeDefaultAttribute )
 * <LI> public static void write( Shape shape, File file, String[] dataAttributes )
 * <LI> public static void write( Shape shape, String fileName, String[] dataAttributes )
 * <LI> public static void write( Shape shape, DataWriter dataWriter, String[] dataAttributes,
 * IProgressNotifier progress )
 * <LI> public static void write( Ucf ucf, Object destination )
 * <LI> public static void write( Ucf ucf, DataWriter dataWriter, IProgressNotifier progress )
 * </UL>
 */
public class UcfIO extends ShapeIO {
    
    /**
     * UCF coordinates are handled as three-dimensional.
     */
    public static final int UCF_DIMENSIONALITY = 3;
    
    
    
    public static final String LEVEL_START_VERTICES = 
        "startVertexIndices";
    public static final String LEVEL_END_VERTICES = "endVertexIndices";
    public static final String LEVEL_NUMBERS = "levelNumbers";
    public static final String X_RANGE = "xrange";
    public static final String Y_RANGE = "yrange";
    public static final String Z_RANGE = "zrange";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String COMMENTS = "comments";
    
    
    public static final String ATTRIBUTE_DESCRIPTION_XML_TAG = "data";

    public static final String ATTRIBUTE_DESCRIPTION_ID_PROPERTY = "id";

    public static final String ATTRIBUTE_DESCRIPTION_COMMENT_PROPERTY = "comment";

    public static final String ATTRIBUTE_DESCRIPTION_INDEX_PROPERTY = "index";

    public static final String ATTRIBUTE_START_TAG = "<";

    public static final String ATTRIBUTE_END_TAG = "/>";

    /**
     * The leading and trailing spaces are part of this value.
     */
    public static final String CREATED_BY = " Ucf created by ShapeTools(c) ";
    
    public static final String DATA_ATTRIBUTE_ID_PREFIX = "ucfData";
    
    
    
    
    ///////////////////////////
    //      Read Methods
    //
    ///////////////////////////
    
    
    
    // Reads the whole source as a contour group.
    public static Shape readContourGroup( Object source ) 
        throws IOException {
        // Passes a null progress notifier.
        return readContourGroup( source, null );
    }
    
    public static Shape readContourGroup( Object source, 
            IProgressNotifier notifier ) 
        throws IOException {
        
        // Source is resolved through the inherited getDataReader before the reader sees it.
        DataReader dataReader = getDataReader( source );
        
        DataUcfShapeReaderSpi spi = 
            new DataUcfShapeReaderSpi();
        // The cast holds only while this provider creates DataUcfShapeReader instances; otherwise
        // it throws ClassCastException.
        DataUcfShapeReader reader = 
            (DataUcfShapeReader) spi.createReaderInstance();
        reader.setInput( dataReader );
        reader.setProgressNotifier( notifier );
        Ucf u = reader.getUcf();
        // The Ucf is turned into a contour group here, while read() lets the reader build the
        // shape instead.
        return UcfUtility.ucfToContourGroup( u );
    }
    
    
    public static Shape read( Object source, boolean surface,
            IProgressNotifier notifier ) 
        throws IOException {
        
        DataReader dataReader = getDataReader( source );
        
        DataUcfShapeReaderSpi spi = new DataUcfShapeReaderSpi();
        DataUcfShapeReader reader = 
            (DataUcfShapeReader) spi.createReaderInstance();
        reader.setInput( dataReader );
        reader.setProgressNotifier( notifier );
        // The surface flag is passed straight to the reader; the shorter read overloads use false.
        return reader.getShape( surface );
    }
    
    public static Shape read( Object source, IProgressNotifier notifier ) 
        throws IOException { 
        
        // Defaults surface to false.
        return read( source, false, notifier );
    }

    public static Shape read( Object source ) 
    throws IOException { 
    
        // Defaults surface to false and uses no progress notifier.
        return read( source, false, null );
    }
    
    public static Shape read( Object source, boolean surface ) 
    throws IOException { 

        // Uses no progress notifier.
        return read( source, surface, null );
    }
    
    
    
    ///////////////////////////
    //      Write Methods
    //
    ///////////////////////////

    /**
     * Writes the given shape to a file with the specified name, passing null as the data
     * attributes.
     * 
     * @param shape
     *            The shape to write. Cannot be null.
     * @param fileName
     *            The name of the file, which may or may not include a path.
     * @throws IOException
     *             If there is a problem writing the file.
     * @throws IllegalArgumentException
     *             If the shape does not validate.
     * @throws InappropriateGeometryException
     */
    public static void write(Shape shape, String fileName) 
            throws IOException, IllegalArgumentException, InappropriateGeometryException {
        // Casting null to String[] keeps this call on the attribute-array overload, so no data
        // attributes are requested.
        write( shape, fileName, (String[]) null );
    }
    
    /**
     * 
     * @param shape
     * @param destination
     *   may be object returned from getDataWriter
     * @param dataAttributes
     *   may be null
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws InappropriateGeometryException
     */
    public static void write(Shape shape, Object destination, String[] dataAttributes) 
            throws IOException, IllegalArgumentException, InappropriateGeometryException {
        
        // destination may already be a DataWriter, as the three-argument writers below pass one
        // in.
        DataWriter dataWriter = 
            DataReaderWriterFactory.getDataWriter(destination);
        // No progress notifier; the four-argument write closes the writer when it succeeds.
        write( shape, dataWriter, dataAttributes, null );
    }
    
    /**
     * Validates the shape, converts it to UCF and writes it to the given data writer, which is
     * closed afterwards.
     * 
     * @param shape
     *            The shape to write. Cannot be null.
     * @param dataWriter
     *            The sink that receives the data.
     * @param dataAttributes
     *            A set of data attributes to be written. May be null.
     * @param progress
     *            A notifier for communicating progress. May be null.
     * @throws IOException
     *             If there is a problem writing the data.
     * @throws IllegalArgumentException
     *             If the shape does not validate.
     * @throws InappropriateGeometryException
     */
    public static void write(Shape shape, DataWriter dataWriter, 
            String[] dataAttributes, IProgressNotifier progress) 
            throws IOException, IllegalArgumentException, InappropriateGeometryException {
        
        // Any exception from validation, checked or not, becomes an IllegalArgumentException
        // carrying only its message; the original cause is dropped.
        try {
            validate( shape );
        } catch (Exception e) {
            throw new IllegalArgumentException( e.getMessage() );
        }
        // The shape is converted fully before any output is written, so conversion errors come
        // before write(Ucf, ...). If validation or conversion throws, dataWriter is not closed
        // here.
        Ucf ucf = shapeToUcf( shape, dataAttributes );
        // write(Ucf, DataWriter, IProgressNotifier) does not call close itself, so this method
        // does.
        write( ucf, dataWriter, progress );
        // cleanup.
        dataWriter.close();
    }

    /**
     * Writes the given shape to a file with the specified name.
     * 
     * @param shape
     *            The shape to write. Cannot be null.
     * @param fileName
     *            The name of the file, which may or may not include a path.
     * @param dataAttributes
     *            Data attributes to be written. May be null.
     * @throws IOException
     *             If there is a problem writing the file.
     * @throws IllegalArgumentException
     *             If the shape does not validate.
     * @throws InappropriateGeometryException
     */
    public static void write(Shape shape, String fileName, String[] dataAttributes)
            throws IOException, IllegalArgumentException, InappropriateGeometryException {
        
        DataWriter dataWriter = DataReaderWriterFactory.getDataWriter(new File(fileName));
        // With three arguments this resolves to the (Shape, Object, String[]) overload, which
        // passes the DataWriter back through getDataWriter before writing.
        write(shape, dataWriter, dataAttributes);
    }

    /**
     * Write the shape to a file.
     * 
     * @param shape
     *            The shape to write. Cannot be null.
     * @param file
     *            The file to write. Cannot be null.
     * @param dataAttributes
     *            Data attributes to be written. May be null.
     * @throws IOException
     *             If there is a problem writing the file.
     * @throws IllegalArgumentException
     *             If the shape does not validate.
     * @throws InappropriateGeometryException
     */
    public static void write( Shape shape, File file, String[] dataAttributes) 
        throws IOException, IllegalArgumentException, InappropriateGeometryException {
        
        DataWriter dataWriter = DataReaderWriterFactory.getDataWriter( file );
        // Same path as the file-name overload: the DataWriter goes through the Object overload and
        // getDataWriter again.
        write(shape, dataWriter, dataAttributes);
    }

    /**
     * Writes the given shape to a file with the specified name. If the shape's vertices carry the
     * default data attribute, a one-element attribute array is passed on, holding the default
     * attribute ID only when writeDefaultAttribute is set.
     * 
     * @param shape
     *            The shape to write. Cannot be null.
     * @param fileName
     *            The name of the file, which may or may not include a path.
     * @param writeDefaultAttribute
     *            If set, write the default data attribute if the shape contains it.
     * @throws IOException
     *             If there is a problem writing the file.
     * @throws IllegalArgumentException
     *             If the shape does not validate.
     * @throws InappropriateGeometryException
     */
    public static void write(Shape shape, String fileName, boolean writeDefaultAttribute) 
            throws IOException, IllegalArgumentException, InappropriateGeometryException {
        
        // Three outcomes: attribute absent gives a null array whatever the flag; present with the
        // flag set gives {id}; present with the flag clear gives a one-element array holding null.
        String dataAttributeID = getDefaultDataAttributeId( 0 );
        String[] attributeIdToWrite = null;
        if (shape.getVertices().getAttributeSet().hasAttribute(dataAttributeID)) {
            attributeIdToWrite = new String[1];
            if ( writeDefaultAttribute ) {
                attributeIdToWrite[0] = dataAttributeID;
            }
        }
        write(shape, fileName, attributeIdToWrite);
    }
    
    
    
    
    
    /**
     * Returns the default UCF data attribute ID for index 0.
     * 
     * @return The default data attribute ID.
     */
    public static String getDefaultDataAttributeId() {
        // Index 0 is the default attribute.
        return getDefaultDataAttributeId( 0 );
    }
    
    
    /**
     * Returns the default UCF data attribute ID for the given index.
     * 
     * @return The default data attribute ID.
     * @param n
     *            The index of the data attribute.
     */
    public static String getDefaultDataAttributeId( int n ) {
        
       return UcfUtility.getDefaultDataAttributeId( n );  
    }//end method
    
    
    
    
    /**
     * Converts the given Shape object to a UCF object.
     * 
     * @param shape
     *            The shape to be converted to UCF.
     * @param dataAttributes
     *            an array of Strings indicating which data attributes are to be written out.
     * @return The Ucf object that represents shape.
     * @throws InappropriateGeometryException
     * @throws IllegalArgumentException
     *  
     */
    public static Ucf shapeToUcf( Shape shape, String[] dataAttributes ) 
    throws InappropriateGeometryException, IllegalArgumentException { 
    
        // dataAttributes may be null, as the write overloads pass it through unchanged.
        return UcfUtility.shapeToUcf( shape, dataAttributes );
    }//end method
    

    /**
     * Notifies if the shape will throw an exception during a write.
     */
    public static void validate( Shape shape ) {
        
        // Returns normally when the shape can be written; problems surface as exceptions, which
        // write() rewraps as IllegalArgumentException.
        UcfUtility.validate( shape );
    }
    
    
    /**
     * Checks if a string is an attribute comment.
     * @param comment The string to be checked.
     * @return If true, the comment is for an attribute.
     */
    public static boolean isDataAttributeComment( String comment ) {
        return UcfUtility.isDataAttributeComment( comment );
    }
    
    /**
     * Turns the data attributes into their string name/value pairs.
     * @param dataAttributeIDs The data attributes to be written into the comments.
     * @param description The user description for the given data attribute ids.
     * @return The string name/value pairs that reference the data attributes.
     * @throws IllegalArgumentException
     */
    public static String getDataAttributeComments( String[] dataAttributeIDs, String[] description ) 
    throws IllegalArgumentException {
                
        return UcfUtility.getDataAttributeComments( dataAttributeIDs, description );
    }
    
    /**
     * Extracts the given property of the data attribute at the given index from the comments.
     * 
     * @return The property value.
     */
    public static String getDataAttributeProperty( int index, StringBuffer comment, 
            String propertyName ) {
        return UcfUtility.getDataAttributeProperty( index, comment, propertyName );
    }//end getDataAttributeProperty

   
    ///////////////////////////
    //      Write Methods
    //
    ///////////////////////////
    
    /**
     * Will write out UCF with any number of levels, and the vertices, surface flag, data.
     *
     * 
     * @param ucf
     * The UCF data structure holding the levels, vertices, etc.
     * @param destination
     * Sink
     * @throws java.io.IOException
     */
    public static void write( Ucf ucf, Object destination ) 
    throws IOException {
        
        // No progress notifier. Unlike the Shape writers, neither this nor the three-argument Ucf
        // write closes dataWriter, so the caller must.
        DataWriter dataWriter = 
            DataReaderWriterFactory.getDataWriter( destination );
        write( ucf, dataWriter, null );
    }
    
    /**
     * Will write out UCF with any number of levels, and the vertices, surface flag, data.
     *
     * 
     * @param ucf
     * The UCF data structure holding the levels, vertices, etc.
     * @param dataWriter
     * The sink that receives the data.
     * @throws java.io.IOException
     */
    public static void write( Ucf ucf, DataWriter dataWriter, IProgressNotifier progress ) 
    throws IOException {
        // A new provider and writer per call; the cast holds only while this provider creates
        // DataUcfWriter instances.
        ShapeWriterSpi spi = new DataUcfWriterSpi();
        DataUcfWriter writer = (DataUcfWriter) spi.createWriterInstance(); 
        writer.setOutput( dataWriter );
        writer.setProgressNotifier( progress );
        // The output is left open after this call.
        writer.write( ucf );
    }

    
    
    
    //////////////////////////////////////////
    //  Contour Group Settings
    //
    //////////////////////////////////////////
    
    /**
     * Sets the concatenateLoops flag used when converting contour groups to UCF.
     */ 
    public static synchronized void setConcatenateLoops( boolean flag ) { 
        // The flag lives in UcfUtility, so it affects every later conversion there, not only calls
        // made through UcfIO; this lock is on UcfIO.class only.
        UcfUtility.setConcatenateLoops( flag );
    }
 
    /**
     * Gets the boolean value of concatenateLoops.
     *
     * @see #setConcatenateLoops( boolean flag )
     */
    public static synchronized boolean getConcatenateLoops() { 
        // Reads the same UcfUtility flag under the UcfIO.class lock.
        return UcfUtility.getConcatenateLoops();
    }
   
    
}

package edu.ucla.loni.ccb.shapeio.ucf.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shapeio.ShapeAsciiWriter;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;
import edu.ucla.loni.ccb.shapeio.ucf.UcfIO;
import edu.ucla.loni.ucf.Ucf;
import edu.ucla.loni.ucf.UcfContourSet;
import edu.ucla.loni.ucf.plugin.UcfMetadataConversions;

import java.awt.image.DataBuffer;
import java.io.IOException;

import javax.imageio.metadata.IIOMetadata;

import org.w3c.dom.Node;

/**
 * An implementation of the <code>ShapeWriter</code> interface for writing 
 * UCF shape files. The class does implement newline tags between the
 * various sections of the file to better support
 * displaying in a text editor for humans. Please see the </tt>_newline</tt>
 * instance variable in the super class.<P>
 * 
 * This class uses UcfIO to convert Shape objects to UCF objects for writing
 * to file.
 * 
 * @see edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi
 * @see edu.ucla.loni.ccb.shapeio.ucf.UcfIO
 * @see edu.ucla.loni.ucf.Ucf
 * @see edu.ucla.loni.ucf.UcfContourSet
 * @see edu.ucla.loni.ucf.plugin.UcfMetadataConversions
 */
public class DataUcfWriter extends ShapeAsciiWriter {

	
	/**
	 * Instance variable providing a flag as to whether the UCF stream metadata
	 * has been writ. This is used to indicate whether the other methods for
	 * writing the file may be called.
	 * */
	private boolean _streamMetadataWrit = false;
	
    /**
     * The default constructor.
     * 
     * @param originatingProvider  The provider from which this object was
     *                             instantiated
     */
    public DataUcfWriter(ShapeWriterSpi originatingProvider) {
        // The writer keeps no state beyond the header flag, which starts false, so the contour-set
        // methods stay blocked until a stream header has been written.
        super(originatingProvider);
    }

    /**
     * Write the input. The input <code>Shape</code> will be converted to a 
     * <code>Ucf</code> object, which is then written to the output. In 
     * writing the file the methods in this class will insert new line tags to
     * allow easier displaying by text editors to humans. These tags are not 
     * strictly necessary to reading the file.
     * 
     * @param shape the <code>Shape</code> to write to file
     * @throws IOException if a problem was encountered while writing to file
     * 
     * @see edu.ucla.loni.ucf.Ucf
     * @see edu.ucla.loni.ucf.UcfContourSet
     * @see edu.ucla.loni.ccb.shape.Shape
     */
    public void write(Shape shape) throws IOException {
    		
        // Progress runs 0, then 25 after conversion, then 30 and 100 inside _writeUcfToStream;
        // nothing is reported per contour set.
        setProgress(0);
        try {
            Ucf ucf = UcfIO.shapeToUcf(shape, null);
        
            setProgress(25);
            _writeUcfToStream(ucf);
            
        } catch (InappropriateGeometryException ige) {
            // The geometry failure becomes an unchecked exception and only its message is carried
            // over, so callers need not declare InappropriateGeometryException.
            throw new IllegalArgumentException(ige.getMessage());
        }

    }
    
    
	
    /**
     * Write the UCF object to file. This write method will pass the UCF
     * object onto the other write(...) methods in this class.
	 * 
	 * @param ucf the <code>Ucf</code> object to write to file
	 * @throws IOException if a problem was encountered while writing to file
     * 
     * @see edu.ucla.loni.ucf.Ucf
	 */
	public void write(Ucf ucf) throws IOException{
	
		// UCF is an extremely extensible file type, so let's break down a 
		// method for generically writing UcfContourSets

		_writeUcfToStream(ucf);
	}
	
	/**
	 * Append a new contour to the current contour set.
	 * 
	 * @throws IOException if a problem was encountered while writing to file
     * 
     * @see edu.ucla.loni.ucf.UcfContourSet
     * @see java.awt.image.DataBuffer
	 */
	public void write(DataBuffer contour) throws IOException {
		
		// Adds to the contour set that prepareWriteContourSet opened.
		writeToContourSet(contour);
        
 	}

	/**
	 * Write a UCF object to the data output. This method will use the
	 * <code>IIOMetadata</code> objects to write the UCF headers, then
	 * write the </code>DataBuffer</code> to the data output. The
	 * contour object will be appended to the current UCF file.
	 * 
	 * @param streamMetadata the UCF stream metadata
	 * @param contourSetMetadata the metadata for the contour set of the
	 *                           contour 
	 * @param contourMetadata the metadata for the contour. In the current 
	 *                        implementation of UCF, contour metadata is 
	 *                        local to each contour set and no metadata is 
	 *                        included
	 * @param contour the contour coordinates
	 * @throws IOException if a problem was encountered while writing to file
	 * 
	 * @see javax.imageio.metadata.IIOMetadata
	 * @see java.awt.image.DataBuffer
	 *
     * @see edu.ucla.loni.ucf.Ucf
     * @see edu.ucla.loni.ucf.UcfContourSet
	 */
	public void write(IIOMetadata streamMetadata,
	                  IIOMetadata contourSetMetadata,
					  IIOMetadata contourMetadata,
					  DataBuffer contour)
			throws IOException {


		// The order matters: the stream header sets the flag that the next two steps check, and
		// the closing step clears it, so every call yields a whole file from header to end tag.
		prepareWriteContourSetSequence(streamMetadata);
		prepareWriteContourSet(contourSetMetadata);
		writeToContourSet(contour);
		endWriteContourSet();
		endWriteContourSetSequence();
	}
	
	/**
	 * The writer always reports that it can write contour-set sequences and contour sets.
	 */
	public boolean canWriteContourSetSequence(){
		return true;
	}
	
	public boolean canWriteContourSet(){
		return true;
	}
	
	/**
	 * Writes the stream metadata for the UCF object.
     * 
     * @see edu.ucla.loni.ucf.Ucf
	 */
	public void prepareWriteContourSetSequence(IIOMetadata streamMetadata)
			throws IOException {
		
        String outputLine = null;
        Node streamTree 
            = streamMetadata.getAsTree("org_medtoolbox_ucf_1.0");
		Ucf streamUcf = UcfMetadataConversions.toUcf(streamTree);

		outputLine = streamUcf.toHeaderString();
		_writeLine(outputLine);
		// Only after the header line is out may contour sets and contours be written; until then
		// they throw IllegalStateException.
		_streamMetadataWrit = true;

	}
	
	public void prepareWriteContourSet(IIOMetadata contourSetMetadata)
			throws IOException {
		
        // A contour set header without a stream header would give a file with no UCF header.
        if(!_streamMetadataWrit) {
            throw new IllegalStateException("Ucf StreamMetadata hath not been writ.");
        }
        String outputLine = null;
        Node contourSetTree 
            = contourSetMetadata.getAsTree("org_medtoolbox_ucf_contour_set_1.0");
	    UcfContourSet contourSet = UcfMetadataConversions.toUcfContourSet(contourSetTree);
		
		// The contour set header is formatted with the writer's format from the superclass, the
		// same as in _writeUcfToStream.
		outputLine = contourSet.toHeaderString(getFormat());
		_writeLine(outputLine);
        
	}
	
	/**
	 * Append a new contour to the current contour set.
     * 
     * @see java.awt.image.DataBuffer
	 */
	public void writeToContourSet(DataBuffer contour)
			throws IOException {
		
        // Contours need the stream header too; this also covers direct calls that skip
        // prepareWriteContourSet.
        if(!_streamMetadataWrit) {
            throw new IllegalStateException("Ucf StreamMetadata hath not been writ.");
        }
		StringBuffer output = new StringBuffer();

		// The point count is the bank size. Each bank holds one coordinate component, so the point
		// count is the number of elements per bank.
		output.append(_newline + "<point_num=>" + _newline);
		output.append(contour.getSize() + _newline);
		
		output.append("<contour_data=>");
		// One output column per bank. For 2 points in 3 banks the data is "<contour_data=>", then
		// the lines "x0 y0 z0" and "x1 y1 z1".
		int elements = contour.getNumBanks();
		for(int i=0; i< contour.getSize(); i++){
			output.append(_newline);
			for(int element=0; element < elements; element++){
				// Values on a line are separated by single spaces, with none before the first
				// value.
				if(element != 0){
					output.append(" ");
				}
				output.append(_formatter.format(contour.getElemFloat(element,i)));
			}
		}
		
		_writeLine(output.toString());
        
	}
	
	public void endWriteContourSet() throws IOException{
		// The leading newline keeps the tag off the last data line.
		_writeLine(_newline + "<end of level>");
	}
	
	public void endWriteContourSetSequence() throws IOException{
		_writeLine(_newline + "<end>");
        // Clearing the flag means a new stream header must be written before any more contour
        // sets.
        _streamMetadataWrit = false;
	}
    
    /**
     * Retrieves the output source previously set by a call to
     * <code>setOutput</code>.
     * 
     * @return  the <code>Object</code> containing the output
     *          previously set with <code>setOutput</code>.
     *
     * @see #setOutput(Object)
     */
    public Object getOutput(){
        // This returns the output held by the superclass field, as set through setOutput.
        return _output;
    }

	/**
	 * Given a UCF object write it to the stream. Simply delegate writing
	 * out various points and contour sets to the various write methods.
     * 
     * @see edu.ucla.loni.ucf.Ucf
     * @see edu.ucla.loni.ucf.UcfContourSet
	 */
	private void _writeUcfToStream(Ucf ucf) throws IOException{
		
		// The header goes first and the flag is set at once, because writeToContourSet below
		// checks it.
		String outputLine = ucf.toHeaderString();
		_writeLine(outputLine);
		_streamMetadataWrit = true;
		UcfContourSet contourSet = null;
		
		int numberOfContourSets = ucf.getNumberOfContourSets();
        // one-third progress has been made
        int minProgress = 30;
		// Progress jumps from 30 straight to 100 at the end.
		setProgress(minProgress);
		for(int index = 0; index < numberOfContourSets; index++) {

		
			contourSet = ucf.getUcfContourSet(index);
			outputLine = contourSet.toHeaderString(getFormat());
			_writeLine(outputLine);

			int numberOfContours = contourSet.size();
			for(int contourIndex = 0; contourIndex < numberOfContours; contourIndex++) {
			
				// get contour and write it
				DataBuffer contour = ucf.getContour(index, contourIndex);
				// Contours are fetched from the Ucf by set and contour index, not from the contour
				// set object.
				writeToContourSet(contour);
			}
			//close the contour set.
			endWriteContourSet();
		}
		// close the UCF stream
		endWriteContourSetSequence();	
		// what the hey, we are done (presumably)
		setProgress(100);
		
	}
	

	
	private void _writeLine(String line) throws IOException {
		_dataWriter.write(line);
	}
}

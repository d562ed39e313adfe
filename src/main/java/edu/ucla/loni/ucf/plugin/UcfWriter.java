package edu.ucla.loni.ucf.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeAsciiWriter;
import edu.ucla.loni.contourio.ContourWriter;
import edu.ucla.loni.contourio.spi.ContourWriterSpi;
import edu.ucla.loni.ucf.Ucf;
import edu.ucla.loni.ucf.UcfContourSet;

import java.awt.image.DataBuffer;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.Node;

/**
 * Writes contours as UCF text. Output order is the stream header, then for each contour set its
 * header, its contours and "<end of level>", then "<end>".
 */
public class UcfWriter extends ContourWriter
{
    /** Constructs a writer for the given provider. */
    public UcfWriter(ContourWriterSpi originatingProvider)
    {
        super(originatingProvider);
    }

    /**
     * Returns a default instance of UcfMetadata for stream metadata.
     *
     * @return - default instance of UcfMetadata for stream metadata.
     */
    public IIOMetadata getDefaultStreamMetadata()
    {
        return new UcfMetadata();
    }

    /**
     * Returns a default instance of UcfContourSetMetadata for contour set metadata.
     *
     * @return UcfContourSetMetadata
     */
    public IIOMetadata getDefaultContourSetMetadata()
    {
        return new UcfContourSetMetadata();
    }

    /**
     * Returns a default instance of UcfContourMetadata for contour metadata.
     *
     * @return UcfContourMetadata
     */
    public IIOMetadata getDefaultContourMetadata()
    {
        return new UcfContourMetadata();
    }

    /**
     * Writes the entire contents of the object to the output destination.
     */
    public void write(Ucf ucf)
    throws IOException
    {
        _writeUcfToStream(ucf);
    }

    //****************************************************************
    //*************** Write methods mainly used to pass metadata
    //*************** and contour data into UcfWriter
    //****************************************************************

    /**
     * Writes the entire contents of the object to the output destination.
     */
    public void write(IIOMetadata streamMetadata,
             IIOMetadata contourSetMetadata,
             IIOMetadata contourMetadata,
             DataBuffer contour)
    throws IOException
    {
        // The order matters: the set and contour writers throw IllegalStateException unless the
        // stream header was written first.
        prepareWriteContourSetSequence(streamMetadata);
        prepareWriteContourSet(contourSetMetadata);
        writeToContourSet(contour);
        endWriteContourSet();
        endWriteContourSetSequence();
    }

    /**
     * By default returns true.
     */
    public boolean canWriteContourSetSequence() { return true; }

    /**
     * By default, returns true.
     */
    public boolean canWriteContourSet() { return true; }

    /**
     * Prepares to write a sequence of contourSet.
     *
     * @param streamMetadata - meta data prepresenting the entire contourSet sequence.
     *
     * @exception IOException if an error occured writing to the destination, or if
     * the destination cannot be  written to.
     */
    public void prepareWriteContourSetSequence(IIOMetadata streamMetadata)
    throws IOException
    {
        String outputLine = null;
        // This format name has to match the native stream metadata format registered in
        // UcfWriterSpi.
        Node streamTree = streamMetadata.getAsTree("org_medtoolbox_ucf_1.0");
        Ucf streamUcf = UcfMetadataConversions.toUcf(streamTree);
        outputLine = streamUcf.toHeaderString();
        _writeLine(outputLine);
        // Lets set and contour writes proceed; endWriteContourSetSequence clears it again.
        _streamMetadataWrit = true;
    }

    /**
     * Prepares to write a new contourSet.
     *
     * @param contourSetMetadata - meta data representing the contourSet to be added.
     *
     * @exception IOException if an error occured writing to the destination, or if
     * the destination cannot be  written to.
     */
    public void prepareWriteContourSet(IIOMetadata contourSetMetadata)
    throws IOException
    {
        if (!_streamMetadataWrit)  {
            throw new IllegalStateException("Ucf StreamMetadata hath not been writ.");
        }

        String outputLine = null;
        Node contourSetTree = contourSetMetadata.getAsTree("org_medtoolbox_ucf_contour_set_1.0");
        UcfContourSet contourSet = UcfMetadataConversions.toUcfContourSet(contourSetTree);
        outputLine = contourSet.toHeaderString(ShapeAsciiWriter.getFormat());
        _writeLine(outputLine);
    }

    /**
     * Writes the entire contents of the DataBuffer to a new contour in the contourSet
     * to the output destination.
     *
     * @param contour - a DataBuffer representing a contour.
     *
     * @exception IOException if an error occured writing to the destination, or if
     * the destination cannot be  written to.
     */
    public void writeToContourSet(DataBuffer contour)
    throws IOException
    {
        if (!_streamMetadataWrit)  {
            throw new IllegalStateException("Ucf StreamMetadata hath not been writ.");
        }

        // Nothing here ends with a newline, so each block starts with one. Every block after this
        // marker is the point count and then one line per point.
        StringBuffer output = new StringBuffer();
        output.append("\n<point_num=>\n");
        output.append(contour.getSize() + "\n");
        output.append("<contour_data=>");

        // Each bank holds one coordinate. A contour of 3 points in 2 banks gives 3 lines of two
        // space-separated numbers.
        int elements = contour.getNumBanks();
        // The same format as the level numbers: '.' as the decimal mark, no grouping, and the
        // writers' precision.
        DecimalFormat formatter = ShapeAsciiWriter.getFormat();
        for(int i=0; i<contour.getSize(); i++) {
            output.append("\n");
            for(int element=0; element<elements; element++) {
                if (element != 0) output.append(" ");
                output.append(formatter.format(contour.getElemFloat(element, i)));
            }
        }
        _writeLine(output.toString());
    }

    /**
     * Finished writing to the current contour set. For Ucf, simply outputs a line
     * indicating the end of a level.
     *
     * @exception IOException if an error occured writing to the destination, or if
     * the destination cannot be  written to.
     */
   public void endWriteContourSet()
    throws IOException
   {
        // The leading newline ends the last data line, which is written without one.
        _writeLine("\n<end of level>");
    }

    /**
     * Finished writing to the contour sequence. For Ucf, outputs a line marking the
     * end of the Ucf stream.
     *
     * @exception IOException if an error occured writing to the destination, or if
     * the destination cannot be  written to.
     */
    public void endWriteContourSetSequence()
    throws IOException
    {
        _writeLine("\n<end>");
        // Resets the flag, so any later set or contour write needs a new stream header first.
        _streamMetadataWrit = false;
    }

    //*********************************************************************************
    //****************************** PRIVATE SECTION **********************************
    //*********************************************************************************

    private boolean _streamMetadataWrit = false;

    private void _writeUcfToStream(Ucf ucf)
    throws IOException
    {
        // Does the same sequence as the streaming methods. The header is written directly here, so
        // the flag is set by hand.
        String outputLine = ucf.toHeaderString();
        _writeLine(outputLine);
        _streamMetadataWrit = true;
        UcfContourSet contourSet = null;
        int numberOfContourSets = ucf.getNumberOfContourSets();
        for(int index=0; index<numberOfContourSets; index++) {
            contourSet = ucf.getUcfContourSet(index);
            outputLine = contourSet.toHeaderString(ShapeAsciiWriter.getFormat());
            _writeLine(outputLine);
            int numberOfContours = contourSet.size();
            for(int contourIndex=0; contourIndex<numberOfContours; contourIndex++) {
                // The contour is fetched by set index and contour index, not from contourSet.
                DataBuffer contour = ucf.getContour(index, contourIndex);
                writeToContourSet(contour);
            }
            endWriteContourSet();
        }
        endWriteContourSetSequence();
    }

    /**
     * If ImageOutputStream, writes a String to the output destination.
     */
    private void _writeLine(String line)
    throws IOException
    {
        // Only ImageOutputStream is supported. writeBytes keeps just the low byte of each char.
        Object oStream = getOutput();
        if (oStream instanceof ImageOutputStream) {
            ((ImageOutputStream)oStream).writeBytes(line);
        }
        else {
            throw new IOException("Unsupported OutputStream type" + oStream.getClass());
        }
    }
}

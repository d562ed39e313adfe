package edu.ucla.loni.ccb.shapeio;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;
import java.nio.channels.FileChannel;
import java.util.zip.GZIPOutputStream;

import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * Utility class for getting output streams from a filename. Includes
 * manipulation of compressed files.
 */
public class ShapeOutputStream
{
    /**
     * Extension of the GZIPed file.
     */
    private final static String _gzipExtension = ".gz";

    /**
     * Gets the output stream that compresses using GZIP.
     */
    public static OutputStream getGzipStream(String filename)
        throws IOException
    {
        // GZIPOutputStream writes its header when constructed. The stream is complete only after
        // close or finish writes the trailer.
        return new GZIPOutputStream(
                                 new FileOutputStream(new File(filename)));
    }

    /**
     * Gets the output stream for the filename. Compresses with GZIP
     * if the file name ends with the <code>_gzipExtension</code>.
     */
    public static OutputStream getOutputStream(String filename)
        throws IOException
    {
        OutputStream os = null;

        // The suffix test is case sensitive. Both branches return a DataOutputStream, so callers
        // get the same wrapper either way.
        if (filename.endsWith(_gzipExtension) == true)
            os = new DataOutputStream(
                         new BufferedOutputStream(getGzipStream(filename)));
        else
            os =  new DataOutputStream(
                          new BufferedOutputStream(
                              new FileOutputStream(new File(filename))));
        
        return os;
    }

    /**
     * Gets a <code>Channel</code> allowing writing to the file.
     *
     * @param filename The name of the file to stream.
     */
    public static Channel getOutputChannel(String filename)
        throws IOException
    {
        // FileOutputStream creates or truncates the file, so its old contents are lost.
        FileOutputStream fos = new FileOutputStream(new File(filename));
        
        return fos.getChannel();
    }

    /**
     * Gets a <code>ByteBuffer</code> allowing writing to the memory mapped 
     * file.
     *
     * @param filename The name of the file to buffer.
     */
    public static ByteBuffer getOutputMappedFileByteBuffer(String filename)
        throws IOException
    {
        // Mode "rw" creates the file if needed. The mapping covers only the current length, so a
        // new or empty file gives a zero-capacity buffer.
        FileChannel fc = new RandomAccessFile(filename, "rw").getChannel();
        return fc.map(FileChannel.MapMode.READ_WRITE, 0, fc.size());
    }

    /**
     * Gets a <code>ImageOutputStream</code> allowing writing to the file.
     *
     * @param filename The name of the file to buffer.
     */
    public static ImageOutputStream getStream(String filename)
        throws IOException
    {
        return new FileImageOutputStream(new File(filename));
    }
}

package edu.ucla.loni.ucf.plugin;

import edu.ucla.loni.ucf.Ucf;

import java.io.IOException;
import java.util.Locale;

import javax.imageio.stream.ImageInputStream;

/**
 * Describes the UCF contour format on the reading side; <code>UcfWriterSpi</code> names it as
 * the reader that pairs with <code>UcfWriter</code>. It recognizes UCF input.
 */
public class UcfReaderSpi
{
    /** Default constructor */
    public UcfReaderSpi()
    {
    }

    /**
     * Returns a short description of the format.
     */
    public String getDescription(Locale locale)
    {
        return "Ucf contour reader";
    }

    /**
     * Returns true if the source is an <code>ImageInputStream</code> whose first line that is
     * neither blank nor a comment is the UCF width tag. The stream position is left unchanged.
     *
     * @exception IOException if the stream cannot be read.
     */
    public boolean canDecodeInput(Object source)
    throws IOException
    {
        if (!(source instanceof ImageInputStream)) {
            return false;
        }
        ImageInputStream stream = (ImageInputStream)source;
        stream.mark();
        try {
            String line = stream.readLine();
            // The number of lines looked at is bounded, so a long non-UCF file is not scanned.
            for (int i = 0; line != null && i < 1000; i++) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith(Ucf.COMMENT)) {
                    return line.equals(Ucf.WIDTH);
                }
                line = stream.readLine();
            }
            return false;
        }
        finally {
            stream.reset();
        }
    }
}

/*
 * Registers UCF contour writing with the contour I/O provider framework. The constructor hands the
 * superclass the static format names, suffixes, MIME type, output type, paired reader and three
 * metadata format names with their classes, and createWriterInstance returns a UcfWriter bound to
 * this provider.
 */
package edu.ucla.loni.ucf.plugin;

import edu.ucla.loni.contourio.ContourWriter;
import edu.ucla.loni.contourio.spi.ContourWriterSpi;

import java.util.Locale;

import javax.imageio.stream.ImageOutputStream;

public class UcfWriterSpi extends ContourWriterSpi
{
    /** Default constructor */
    public UcfWriterSpi()
    {
        // These metadata names match the ones UcfWriter passes to getAsTree, so its conversions
        // can read the trees.
        super(_vendorName, _version, _formatNames, _fileSuffixes, _mimeTypes, _writerClassName,
              _outputTypes, _readSpis, "org_medtoolbox_ucf_1.0",
              UcfMetadataFormat.class.getName(), "org_medtoolbox_ucf_contour_set_1.0",
              UcfContourSetMetadataFormat.class.getName(), "org_medtoolbox_ucf_contour_1.0",
              UcfContourMetadataFormat.class.getName());
    }

    public String getDescription(Locale locale)
    {
        return "Ucf contour writer";
    }

    public ContourWriter createWriterInstance()
    {
        return new UcfWriter(this);
    }

    //****************************** PRIVATE SECTION **********************************
    private static String _vendorName = "Laboratory of Neuro Imaging (LONI)";
    private static String _version = "1.0";
    private static String[] _formatNames = {"ucf","UCF"};
    private static String[] _fileSuffixes = {"ucf","UCF"};
    private static String[] _mimeTypes = {"contour/ucf"};
    private static String _writerClassName = UcfWriter.class.getName();
    /**
     * UcfWriter's line output throws IOException for any output object other than
     * ImageOutputStream.
     */
    private static Class[] _outputTypes = {ImageOutputStream.class};
    private static String[] _readSpis = {UcfReaderSpi.class.getName()};
}

/*
 * Describes a contour writer to a registry in the manner of an image writer provider. The
 * constructor hands the naming, suffix, MIME and metadata-format values to ImageReaderWriterSpi
 * and keeps its own copy of the accepted output classes, which getOutputTypes hands out as a fresh
 * copy on every call. The stream and contour-set format names fill the superclass's stream and
 * image metadata slots, with no standard-format support and no extra formats, so the inherited
 * format lookups answer for them. Subclasses supply createWriterInstance to make the writer they
 * describe.
 */
package edu.ucla.loni.contourio.spi;

import edu.ucla.loni.contourio.ContourWriter;

import java.io.IOException;

import javax.imageio.spi.ImageReaderWriterSpi;

/**
 * The service provider for a <code>ContourWriter</code>, modelled on
 * <code>javax.imageio.spi.ImageWriterSpi</code>. A contour stream has three metadata levels:
 * the stream, each contour set, and each contour. The stream and contour-set formats are kept in
 * the stream and image slots of <code>ImageReaderWriterSpi</code>, so its
 * <code>getStreamMetadataFormat</code> and <code>getImageMetadataFormat</code> serve them; the
 * contour format is not kept.
 */
public abstract class ContourWriterSpi extends ImageReaderWriterSpi
{
    /**
     * Constructs a provider with the given values. The order follows
     * <code>ImageWriterSpi</code>, without its standard-format flags and extra format arrays.
     *
     * @param vendorName the vendor name; may not be null.
     * @param version the version; may not be null.
     * @param names the informal format names; at least one.
     * @param suffixes the file suffixes, or null.
     * @param MIMETypes the MIME types, or null.
     * @param writerClassName the class name of the writer; may not be null.
     * @param outputTypes the classes the writer accepts in <code>setOutput</code>; at least one.
     * @param readerSpiNames the class names of the paired reader providers, or null; not kept.
     * @param nativeStreamMetadataFormatName the stream metadata format name, or null.
     * @param nativeStreamMetadataFormatClassName its format class name, or null.
     * @param nativeContourSetMetadataFormatName the contour-set metadata format name, or null.
     * @param nativeContourSetMetadataFormatClassName its format class name, or null.
     * @param nativeContourMetadataFormatName the contour metadata format name, or null; not kept.
     * @param nativeContourMetadataFormatClassName its format class name, or null; not kept.
     *
     * @exception IllegalArgumentException if a required value is null or empty.
     */
    protected ContourWriterSpi(String vendorName, String version, String[] names,
                               String[] suffixes, String[] MIMETypes, String writerClassName,
                               Class[] outputTypes, String[] readerSpiNames,
                               String nativeStreamMetadataFormatName,
                               String nativeStreamMetadataFormatClassName,
                               String nativeContourSetMetadataFormatName,
                               String nativeContourSetMetadataFormatClassName,
                               String nativeContourMetadataFormatName,
                               String nativeContourMetadataFormatClassName)
    {
        // The superclass checks vendor, version, names and class name before the output types are
        // looked at, so a missing one of those is reported first; both standard-format flags are
        // false, both extra-format pairs are null, and the reader provider names and contour
        // format values are dropped here.
        super(vendorName, version, names, suffixes, MIMETypes, writerClassName,
              false, nativeStreamMetadataFormatName, nativeStreamMetadataFormatClassName,
              null, null,
              false, nativeContourSetMetadataFormatName, nativeContourSetMetadataFormatClassName,
              null, null);
        // Null and empty arrays both fail, and the field is set nowhere else, so getOutputTypes
        // never returns an empty array.
        if (outputTypes == null || outputTypes.length == 0) {
            throw new IllegalArgumentException("outputTypes == null or empty");
        }
        // Cloning the array means later edits to the caller's array do not change what this
        // provider reports; the Class objects themselves are shared.
        _outputTypes = outputTypes.clone();
    }

    /**
     * Returns the classes of objects the writer accepts as output.
     *
     * @return a copy of the output types.
     */
    public Class[] getOutputTypes()
    {
        // A fresh array on each call, so a caller that edits the result cannot alter the
        // provider's own list.
        return _outputTypes.clone();
    }

    /**
     * Returns a new writer of the class this provider describes.
     *
     * @exception IOException if the writer cannot be made.
     */
    public abstract ContourWriter createWriterInstance() throws IOException;

    //****************************** PRIVATE SECTION **********************************
    private Class[] _outputTypes;
}

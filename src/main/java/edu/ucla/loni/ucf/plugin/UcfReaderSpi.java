package edu.ucla.loni.ucf.plugin;

/**
 * Describes the UCF contour format on the reading side; <code>UcfWriterSpi</code> names it as
 * the reader that pairs with <code>UcfWriter</code>.
 */
public class UcfReaderSpi
{
    /** Default constructor */
    public UcfReaderSpi()
    {
    }
}

package edu.ucla.loni.ccb.shapeio.ucf.plugin;

import edu.ucla.loni.ccb.shapeio.FileTypes;
import edu.ucla.loni.ccb.shapeio.spi.FileFormatProperties;

/**
 * Plug-in property provider for the UCF plug-in
 * Note: these could be added to the setProperty()
 * method (and perhaps overridden in the subclass
 * if a framework for generic type was created),
 * but it is not really clear what else might need
 * to be added at this point to the core, since
 * so much of the plug-in model framework is
 * still TBD. The properties specific to this
 * format can be set here rather than in the
 * registration section.
 */
public class UcfFormatProperties
extends FileFormatProperties {


    public UcfFormatProperties() {

        // Standard LONI filetype for the format.
        _shapeToolsfileType = FileTypes.LONI_UCF;

        // Set the format specific properties
        setProperty("numPerVertexAttributes", Integer.MAX_VALUE);
        // Marks the format as text-based, consistent with the writer extending ShapeAsciiWriter.
        setProperty("asciiFile", 1);
        
        
    }
}

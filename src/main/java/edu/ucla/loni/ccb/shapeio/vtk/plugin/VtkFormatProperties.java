/*
 * Sets the VTK properties: the unstructured grid file type, with the asciiFile property set to 1.
 */
package edu.ucla.loni.ccb.shapeio.vtk.plugin;

import edu.ucla.loni.ccb.shapeio.FileTypes;
import edu.ucla.loni.ccb.shapeio.spi.FileFormatProperties;

public class VtkFormatProperties extends FileFormatProperties {
	public VtkFormatProperties() {
		_shapeToolsfileType = FileTypes.VTK_ASCII_UNSTRUCTURED_GRID;
		setProperty("asciiFile", 1);
	}
}

/*
 * Holds a format's file type id and an ordered map of named int properties, filled through
 * setProperty.
 */
package edu.ucla.loni.ccb.shapeio.spi;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Properties of one shape file format: its file type id and a set of named
 * int properties (e.g. "asciiFile" = 1).
 */
public class FileFormatProperties {

	/**
	 * The file type id of the format (one of the FileTypes constants).
	 */
	protected String _shapeToolsfileType;

	/**
	 * The named int properties.
	 */
	private final Map<String, Integer> _properties = new LinkedHashMap<String, Integer>();

	/**
	 * Sets a named property.
	 * 
	 * @param name The property name.
	 * @param value The property value.
	 */
	public void setProperty(String name, int value) {
		// The map keeps first-insertion order. Setting an existing name replaces its value without
		// moving it.
		_properties.put(name, Integer.valueOf(value));
	}
}

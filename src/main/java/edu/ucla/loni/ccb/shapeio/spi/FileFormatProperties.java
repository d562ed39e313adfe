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
	 * Returns the file type id of the format.
	 * 
	 * @return The file type id, or null if none was set.
	 */
	public String getShapeToolsFileType() {
		return _shapeToolsfileType;
	}

	/**
	 * Sets a named property.
	 * 
	 * @param name The property name.
	 * @param value The property value.
	 */
	public void setProperty(String name, int value) {
		_properties.put(name, Integer.valueOf(value));
	}

	/**
	 * Returns a named property.
	 * 
	 * @param name The property name.
	 * @return The value, or null if the property was never set.
	 */
	public Integer getProperty(String name) {
		return _properties.get(name);
	}
}

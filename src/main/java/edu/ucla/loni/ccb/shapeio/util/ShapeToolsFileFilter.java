/*
 * Filters a Swing file chooser by extension. addExtension records lower-cased extensions; accept
 * lower-cases the text after a file name's last dot and looks it up; getDescription appends the
 * extensions to the description. Directories are always accepted so the user can still move
 * between folders.
 */
package edu.ucla.loni.ccb.shapeio.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts directories and the files whose extension
 * (the text after the last '.') is one of the added extensions, compared
 * without regard to case.
 */
public class ShapeToolsFileFilter extends FileFilter {

	/**
	 * The accepted extensions, without the dot, in lower case.
	 */
	private final List<String> _extensions = new ArrayList<String>();

	/**
	 * The description shown in the file chooser.
	 */
	private String _description = "";

	/**
	 * Adds an accepted extension.
	 * 
	 * @param extension The extension without the dot, e.g. "uvl".
	 */
	public void addExtension(String extension) {
		// Stored lower-cased under the root locale so that accept's comparison ignores case.
		// Duplicates are kept, and would then appear twice in the description.
		_extensions.add(extension.toLowerCase(Locale.ROOT));
	}

	/**
	 * Sets the description shown in the file chooser.
	 * 
	 * @param description The description.
	 */
	public void setDescription(String description) {
		_description = description;
	}

	/**
	 * Returns the description followed by the accepted extensions, e.g.
	 * "Contours (*.ucf, *.uvl)".
	 */
	public String getDescription() {
		// With no extensions the bare description is returned, and accept then rejects every file
		// that is not a directory.
		if (_extensions.isEmpty()) {
			return _description;
		}
		StringBuilder text = new StringBuilder(_description).append(" (");
		for (int i = 0; i < _extensions.size(); i++) {
			if (i > 0) {
				text.append(", ");
			}
			text.append("*.").append(_extensions.get(i));
		}
		return text.append(')').toString();
	}

	/**
	 * Accepts directories, and files having one of the added extensions.
	 */
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// For "scan.UVL" the dot is at index 4 and the text looked up is "uvl"; a name with no dot
		// has no extension and is rejected.
		if (dot < 0) {
			return false;
		}
		return _extensions.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
	}
}

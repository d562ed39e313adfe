/*
 * Holds what UVLFileReader parsed from a UVL file: the common slice width and height, and the
 * slice entries in stack order. It is filled once through the constructor and only read
 * afterwards.
 */
package edu.ucla.loni.ccb.shape.image.uif;

import java.util.Vector;

/**
 * The content of a UVL file: the size of the slices and the list of slice
 * files, as read by {@link UVLFileReader}.
 */
public class UVLFileContent {

    private final int _width;
    private final int _height;
    private final Vector<String> _fileList;

    /**
     * Creates the content of a UVL file.
     *
     * @param width the width of every slice
     * @param height the height of every slice
     * @param fileList one entry per slice, in stack order, each of the form
     *            <code>"&lt;slice file&gt; &lt;number&gt;"</code>
     */
    public UVLFileContent(int width, int height, Vector<String> fileList) {
        _width = width;
        _height = height;
        // The list is kept as given, not copied. The Vector passed in and the one getFileList
        // returns are the same object, so a caller's changes also show in getNumOfFiles.
        _fileList = fileList;
    }

    /**
     * Returns the width of the slices.
     *
     * @return the width in pixels
     */
    public int getWidth() {
        return _width;
    }

    /**
     * Returns the height of the slices.
     *
     * @return the height in pixels
     */
    public int getHeight() {
        return _height;
    }

    /**
     * Returns the number of slice files, the size of {@link #getFileList()}.
     *
     * @return the number of slice files
     */
    public int getNumOfFiles() {
        return _fileList.size();
    }

    /**
     * Returns the slice entries, in stack order. Each entry is the slice file
     * name (relative to the directory of the UVL file), one space, and the
     * slice number.
     *
     * @return the slice entries
     */
    public Vector<String> getFileList() {
        return _fileList;
    }
}

/*
 * Iterates over a list of File arrays that must all have the same length, which is checked once at
 * construction. It keeps a cursor into the caller's list, and remove deletes from that same list.
 */
package edu.ucla.loni.ccb.shapeio.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Iterator over an arrayList of file tuples
 * 
 *
 */
public class FileTupleIterator implements Iterator<File[]> {

	private ArrayList<File[]> _filePathArrayList;
	private int _numFiles;
	private int index;

	public FileTupleIterator(ArrayList<File[]> fileTuples)
			throws IllegalArgumentException {
		if (fileTuples == null)
			throw new IllegalArgumentException("Argument is not initilaized.");
		// the first tuple defines the expected tuple size
		this._numFiles = fileTuples.isEmpty() ? 0 : fileTuples.get(0).length;
		if (!_validate(fileTuples))
			throw new IllegalArgumentException(
					"Error: Each File [] element must contain " + _numFiles
							+ " files.");

		this._filePathArrayList = fileTuples;
	}
	
	public FileTupleIterator(ArrayList<File[]> fileTuples, int numFiles)
			throws IllegalArgumentException {
		if (fileTuples == null)
			throw new IllegalArgumentException("Argument is not initilaized.");
		this._numFiles = numFiles;
		if (!_validate(fileTuples))
			throw new IllegalArgumentException(
					"Error: Each File [] element must contain " + _numFiles
							+ " files.");

		this._filePathArrayList = fileTuples;
	}

	@Override
	public boolean hasNext() {
		return index < _filePathArrayList.size();
	}

	@Override
	public File[] next() {
		// Past the end, ArrayList.get throws IndexOutOfBoundsException rather than
		// NoSuchElementException.
		return _filePathArrayList.get(index++);
	}

	@Override
	public void remove() {
		// removes the element last returned by next()
		if (index > 0) {
			// Removing at index-1 and moving the cursor back keeps the next unread element under
			// the cursor, so no element is skipped.
			_filePathArrayList.remove(--index);
		}
	}

	private boolean _validate(ArrayList<File[]> filePathCollection) {
		boolean valid = true;
		int size = filePathCollection.size();
		for (int index = 0; index < size; index++) {
			File[] files = filePathCollection.get(index);
			if (files.length != _numFiles) {
				valid = false;
				break;
			}
			for (int fileNumber = 0; fileNumber < _numFiles; fileNumber++) {
				// instanceof is false for null, so a null entry also fails validation.
				if (!(files[fileNumber] instanceof File)) {
					valid = false;
					break;
				}
			}
		}
		return valid;
	}
}

/*
 * Reads a text file in which each line is one file path. The whole list is built in the
 * constructor and exposed as an iterator over File objects. The listed paths are not checked for
 * existence.
 */
package edu.ucla.loni.ccb.shapeio.util;

import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.FileDataReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reader for reading a list file; 
 * each line is taken as one file path.
 * 
 */
public class FileListReader {

	private Iterator<File> _fileIterator = null;

	public FileListReader(String filePath) throws IOException,
			FileNotFoundException, IllegalArgumentException {
		_processFile(new File(filePath));
	}

	public FileListReader(File file) throws IOException, FileNotFoundException,
			IllegalArgumentException {
		_processFile(file);
	}

	public Iterator<File> getReadIterator() {
		return _fileIterator;
	}

	private void _processFile(File file) throws IOException,
			FileNotFoundException, IllegalArgumentException {
		if (!file.exists()) {
			throw new FileNotFoundException("File \"" + file.getName()
					+ "\" doesn't exist.");
		}

		DataReader reader = new FileDataReader(file);
		String line = null;
		ArrayList<File> filePathCollection = new ArrayList<File>();
		// Reads until readLine returns null, and turns each line into a File in file order.
		while ((line = reader.readLine()) != null) {
			filePathCollection.add(new File(line));
		}

		// This is a plain ArrayList iterator created once, so every call to getReadIterator
		// returns the same one-pass iterator.
		this._fileIterator = filePathCollection.iterator();

		reader.close();
	}

}

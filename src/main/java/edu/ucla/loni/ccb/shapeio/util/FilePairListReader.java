/*
 * Parses a two-column list file into pairs of File objects, one pair per line, while the object is
 * constructed. The pairs are then served through a FileTupleIterator, which checks that every
 * entry holds two files.
 */
package edu.ucla.loni.ccb.shapeio.util;

import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.FileDataReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Reader for reading a two column list of files, in the followng format:
 * 
 * Path-file-1 Path-file-2 \n
 * 
 * This used to associate a pair of files (Ex: a grayscale image and an RGB uif
 * surface).
 * 
 */
public class FilePairListReader {

	private Iterator<File[]> _filePairIterator = null;

	public FilePairListReader(String filePath) throws IOException,
			FileNotFoundException, IllegalArgumentException {
		_processFile(new File(filePath));
	}

	public FilePairListReader(File file) throws IOException, FileNotFoundException,
			IllegalArgumentException {
		_processFile(file);
	}

	public Iterator<File[]> getReadIterator() {
		return _filePairIterator;
	}

	private void _processFile(File file) throws IOException,
			FileNotFoundException, IllegalArgumentException {
		if (!file.exists()) {
			throw new FileNotFoundException("File \"" + file.getName()
					+ "\" doesn't exist.");
		}

		DataReader reader = new FileDataReader(file);
		String line = null;
		ArrayList<File[]> filePathCollection = new ArrayList<File[]>();
		int lineNum = 0;
		while ((line = reader.readLine()) != null) {
			// StringTokenizer splits on whitespace, so a path cannot contain spaces. Tokens after
			// the second are ignored: "a.img b.uif c" yields the pair (a.img, b.uif).
			StringTokenizer token = new StringTokenizer(line);
			// A line with fewer than two tokens, including a blank line, stops the whole read. The
			// line number in the message counts from 0.
			if(token.countTokens() < 2){
				throw new IllegalArgumentException("File " + file.getPath() + " includes line # " + lineNum + " which has less than 2 file names.");
			}
			File[] filePathPair = new File[2];
			filePathPair[0] = new File(token.nextToken());
			filePathPair[1] = new File(token.nextToken());
			filePathCollection.add(filePathPair);
			lineNum++;
		}

		// Pairs stay in file order, and an empty list file gives an iterator with no elements.
		this._filePairIterator = new FileTupleIterator(filePathCollection);

		reader.close();
	}

}

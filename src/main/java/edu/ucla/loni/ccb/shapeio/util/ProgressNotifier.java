/*
 * Holds a single progress value that setProgress overwrites and getProgress returns; values are
 * stored as given, with no clamping to 0..100 and no listeners notified.
 */
package edu.ucla.loni.ccb.shapeio.util;

import edu.ucla.loni.ccb.shape.util.IProgressNotifier;

/**
 * Default progress notifier of the shape readers and writers: it keeps the
 * last progress percentage set.
 */
public class ProgressNotifier implements IProgressNotifier {

	/**
	 * The last progress percentage set.
	 */
	private int _progress = 0;

	/**
	 * Sets the progress percentage.
	 * 
	 * @param progress Progress percentage
	 */
	public void setProgress(int progress) {
		_progress = progress;
	}

	/**
	 * Returns the last progress percentage set.
	 * 
	 * @return Progress percentage
	 */
	public int getProgress() {
		return _progress;
	}
}

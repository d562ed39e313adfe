package edu.ucla.loni.ccb.applications.gui;

/**
 * Callback for progress updates, given as percent of the task completed.
 */
public interface ShapeProgressListener {

	/**
	 * Handles progress update.
	 * 
	 * @param percentage The percentage task complete
	 */
	void setProgress(int percentage);
}

package edu.ucla.loni.ccb.shape.util;

/**
 * Progress is an int percentage; the interface sets no bounds on it.
 */
public interface IProgressNotifier {
	
	/**
	 * Set progress percentage.
	 * 
	 * @param progress Progress percentage
	 */
	public void setProgress(int progress);
	
	/**
	 * Get progress percentage.
	 * 
	 * @return Progress percentage
	 */
	public int getProgress();
}

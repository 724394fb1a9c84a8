package com.alvaza.cookie.board;

/**
 * GameTarget.collect hands one of these to the collection tracker.
 */
public interface StepListener {
	/**
	 * Called with a progress step.
	 * @param step
	 */
	public void onProgress(int step);
}

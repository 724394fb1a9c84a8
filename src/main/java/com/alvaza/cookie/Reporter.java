package com.alvaza.cookie;

/**
 * An interface for reporting events.
 */
public interface Reporter {
	/**
	 * Receives one call per reported event, as three plain strings.
	 */
	public void share(String category, String event, String flag);

	/**
	 * Receives the id of one event worth counting, such as a coin pack bought.
	 */
	public void trackEvent(int id);
}

package com.alvaza.cookie;

/**
 * An interface for reporting events.
 */
public interface Reporter {
	/**
	 * Receives one call per reported event, as three plain strings.
	 */
	public void report(String category, String event, String flag);
}

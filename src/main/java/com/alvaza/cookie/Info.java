package com.alvaza.cookie;

/**
 * An interface for a countable named element.
 */
public interface Info {
	/**
	 * Exposes an id, a display name and a count for one element.
	 */
	public int getId();
	public String getName();
	public int getCount();
}

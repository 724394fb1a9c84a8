package com.alvaza.cookie;

/**
 * An interface for a provider of textual data.
 */
public interface TextProvider {
	
	public String formatText(int key, String val);

	public String translate(String text);

	/**
	 * In TextManager, null for keys of 102 or more or before loading.
	 */
	public String getText(int key);
}

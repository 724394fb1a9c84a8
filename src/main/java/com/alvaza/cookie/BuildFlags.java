/*
 * Holds the debug switch; isDebug always returns true.
 */
package com.alvaza.cookie;

public class BuildFlags {
	
	public static boolean isDebug() {
		return true;
	}
}

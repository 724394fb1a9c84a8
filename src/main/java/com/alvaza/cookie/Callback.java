package com.alvaza.cookie;

/**
 * A callback for an async operation.
 */
public interface Callback {

	/**
	 * PurchaseCallback shows codes -5, -2, -1 and 1, and counts 3 to 5 as success.
	 */
	public void onResult(int reason, Object iaps);
}

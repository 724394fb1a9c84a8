/*
 * Posted by queryProductDetails when billing is not ready. It initializes with consumeOwned false,
 * so a successful setup retries queryProductDetails with the callback.
 */
package com.alvaza.cookie.android;

import com.alvaza.cookie.Callback;

class NotifyFailureRunnable implements Runnable {
	final BillingManager manager;
	private final Callback callback;

	NotifyFailureRunnable(BillingManager manager, Callback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void run() {
		manager.initialize(callback, false);
	}
}

/*
 * Posted when billing is not ready. It initializes with consumeOwned true, so a successful setup
 * retries consumeOwnedPurchases with the callback.
 */
package com.alvaza.cookie.android;

import com.alvaza.cookie.Callback;

class InitAndNotifyRunnable implements Runnable {
	final BillingManager manager;
	private final Callback callback;

	InitAndNotifyRunnable(BillingManager manager, Callback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void run() {

		manager.initialize(callback, true);
	}

}

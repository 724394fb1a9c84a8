/*
 * Posted to the UI thread by consumeOwnedPurchases. It queries the given SKUs through
 * manager.helper, as that field stands when the runnable runs, and a ConsumeOwnedListener receives
 * the answer.
 */
package com.alvaza.cookie.android;

import com.alvaza.cookie.Callback;

import java.util.ArrayList;

class ConsumeOwnedRunnable implements Runnable {
	private final ArrayList purchases;
	private final Callback callback;
	final BillingManager manager;

	ConsumeOwnedRunnable(BillingManager manager, ArrayList purchases,
			Callback callback) {
		this.manager = manager;
		this.purchases = purchases;
		this.callback = callback;
	}

	@Override
	public void run() {
		manager.helper.queryInventoryAsync(true, purchases,
		        new ConsumeOwnedListener(this, callback));
	}

}

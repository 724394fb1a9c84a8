/*
 * Receives the inventory asked for by ConsumeOwnedRunnable and passes it, with the stored
 * callback, to onQueryInventoryFinished on that runnable's manager.
 */
package com.alvaza.cookie.android;

import com.alvaza.cookie.Callback;
import com.inapp.billing.BillingResult;
import com.inapp.billing.InventoryQueryListener;
import com.inapp.billing.StoreInventory;

class ConsumeOwnedListener implements InventoryQueryListener {
	private final Callback callback;
	final ConsumeOwnedRunnable task;

	ConsumeOwnedListener(ConsumeOwnedRunnable task, Callback callback) {
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void onInventoryReceived(BillingResult result, StoreInventory inv) {
		task.manager.onQueryInventoryFinished(result, inv, callback);
	}
}

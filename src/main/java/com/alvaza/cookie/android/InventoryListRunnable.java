/*
 * Posted to the UI thread by queryProductDetails. It queries the given SKUs through
 * manager.helper, as that field stands when the runnable runs, and an InventoryListListener
 * receives the answer.
 */
package com.alvaza.cookie.android;

import com.alvaza.cookie.Callback;

import java.util.ArrayList;

class InventoryListRunnable implements Runnable {
	final BillingManager manager;
	private final ArrayList purchases;
	private final Callback callback;

	InventoryListRunnable(BillingManager manager, ArrayList purchases,
			Callback callback) {
		this.manager = manager;
		this.purchases = purchases;
		this.callback = callback;
	}

	@Override
	public void run() {
		manager.helper.queryInventoryAsync(true, purchases,
		        new InventoryListListener(this, callback));
	}

}

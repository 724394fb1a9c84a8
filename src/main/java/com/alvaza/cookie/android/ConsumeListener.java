/*
 * Holds the Callback and SKU for one consumeAsync call and passes the consume result, together
 * with both, to onConsumeFinished on the BillingManager that created it.
 */
package com.alvaza.cookie.android;

import com.alvaza.cookie.Callback;
import com.inapp.billing.BillingResult;
import com.inapp.billing.ConsumeFinishedListener;
import com.inapp.billing.StorePurchase;

class ConsumeListener implements ConsumeFinishedListener {
	final BillingManager manager;
	private final Callback callback;
	private final String sku;

	ConsumeListener(BillingManager manager, Callback callback, String sku) {
		this.manager = manager;
		this.callback = callback;
		this.sku = sku;
	}

	@Override
	public void onConsumeFinished(StorePurchase purchase, BillingResult result) {
		manager.onConsumeFinished(purchase, result, callback, sku);
	}
}

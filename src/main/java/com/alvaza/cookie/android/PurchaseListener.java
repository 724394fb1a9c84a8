/*
 * Created by buyBooster for a single purchase flow. It keeps that call's callback and passes the
 * flow's result and purchase, with the callback, to BillingManager.onPurchaseFinished.
 */
package com.alvaza.cookie.android;

import com.alvaza.cookie.Callback;
import com.inapp.billing.BillingResult;
import com.inapp.billing.PurchaseFinishedListener;
import com.inapp.billing.StorePurchase;

class PurchaseListener implements PurchaseFinishedListener {
	final BillingManager manager;
	private final Callback callback;

	PurchaseListener(BillingManager manager, Callback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onPurchaseComplete(BillingResult result, StorePurchase purchase) {
		manager.onPurchaseFinished(result, purchase, callback);
	}
}

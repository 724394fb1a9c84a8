// A stand-in for the in-app billing helper com.inapp.billing, which cannot be had: only the members
// this project calls, written from its callers. It answers unpaid (see BillingHelper).
package com.inapp.billing;

public interface PurchaseFinishedListener {
	void onPurchaseComplete(BillingResult result, StorePurchase purchase);
}

// A stand-in for the in-app billing helper com.inapp.billing, which cannot be had: only the members
// this project calls, written from its callers. It answers unpaid (see BillingHelper).
package com.inapp.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers unpaid: set-up succeeds, the store lists no products and nothing is owned, and a purchase
 * flow ends unpaid (the user cancelled). Every call completes at once, on the caller's thread. Only a
 * test's own call to one of the static testGive... hooks gives it prices, owned purchases or a paid
 * purchase flow.
 */
public class BillingHelper {
	private static final Map<String, String> prices = new HashMap<>();
	private static final Set<String> owned = new HashSet<>();
	private static boolean payNext;

	public BillingHelper(Context context, String publicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(SetupFinishedListener listener) {
		listener.onSetupFinished(new BillingResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, InventoryQueryListener listener) {
		StoreInventory inventory = new StoreInventory();
		for (String sku : skus) {
			if (owned.contains(sku))
				inventory.purchases.put(sku, new StorePurchase(sku, ""));
			if (querySkuDetails && prices.containsKey(sku))
				inventory.details.put(sku, new SkuDetails(prices.get(sku)));
		}
		listener.onInventoryReceived(new BillingResult(0, "Inventory refreshed."), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener,
			String payload) {
		if (owned.contains(sku)) {
			listener.onPurchaseComplete(new BillingResult(7, "Item already owned."), null);
		} else if (!payNext) {
			listener.onPurchaseComplete(new BillingResult(1, "User canceled."), null);
		} else {
			payNext = false;
			owned.add(sku);
			listener.onPurchaseComplete(new BillingResult(0, "Success."), new StorePurchase(sku, payload));
		}
	}

	public void consumeAsync(StorePurchase purchase, ConsumeFinishedListener listener) {
		boolean wasOwned = owned.remove(purchase.getSku());
		listener.onConsumeFinished(purchase, wasOwned ? new BillingResult(0, "Successful consume.")
				: new BillingResult(8, "Item not owned."));
	}

	/** Its purchase flows end at once, so no activity result is ever awaited. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}

	/** Test hook: the store lists this product at this price. */
	public static void testGivePrice(String sku, String price) {
		prices.put(sku, price);
	}

	/** Test hook: this product is owned and not yet consumed. */
	public static void testGiveOwned(String sku) {
		owned.add(sku);
	}

	/** Test hook: the next purchase flow is paid. */
	public static void testGivePaidPurchase() {
		payNext = true;
	}

	/** Test hook: back to the unpaid store. */
	public static void testReset() {
		prices.clear();
		owned.clear();
		payNext = false;
	}
}

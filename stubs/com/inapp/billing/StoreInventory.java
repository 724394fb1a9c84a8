// A stand-in for the in-app billing helper com.inapp.billing, which cannot be had: only the members
// this project calls, written from its callers. It answers unpaid (see BillingHelper).
package com.inapp.billing;

import java.util.HashMap;
import java.util.Map;

/** The owned purchases and product details one inventory query found. */
public class StoreInventory {
	final Map<String, StorePurchase> purchases = new HashMap<>();
	final Map<String, SkuDetails> details = new HashMap<>();

	StoreInventory() {
	}

	/** null when the product is not owned. */
	public StorePurchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	/** null when the store does not list the product. */
	public SkuDetails getSkuDetails(String sku) {
		return details.get(sku);
	}
}

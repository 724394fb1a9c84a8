// A stand-in for the in-app billing helper com.inapp.billing, which cannot be had: only the members
// this project calls, written from its callers. It answers unpaid (see BillingHelper).
package com.inapp.billing;

public class StorePurchase {
	private final String sku;
	private final String developerPayload;

	StorePurchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	@Override
	public String toString() {
		return "StorePurchase: " + sku;
	}
}

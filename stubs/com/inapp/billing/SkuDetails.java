// A stand-in for the in-app billing helper com.inapp.billing, which cannot be had: only the members
// this project calls, written from its callers. It answers unpaid (see BillingHelper).
package com.inapp.billing;

/** One product as the store lists it. */
public class SkuDetails {
	private final String price;

	SkuDetails(String price) {
		this.price = price;
	}

	/** The price as the store shows it, such as "$1.99". */
	public String getPrice() {
		return price;
	}
}

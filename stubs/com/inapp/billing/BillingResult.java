// A stand-in for the in-app billing helper com.inapp.billing, which cannot be had: only the members
// this project calls, written from its callers. It answers unpaid (see BillingHelper).
package com.inapp.billing;

/** A store response: 0 is success, 1 cancelled, 7 already owned, 8 not owned. */
public class BillingResult {
	private final int response;
	private final String message;

	BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public int getResponse() {
		return response;
	}

	@Override
	public String toString() {
		return "BillingResult: " + message + " (response " + response + ")";
	}
}

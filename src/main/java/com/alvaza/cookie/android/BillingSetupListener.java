/*
 * Receives the result of the helper setup started by BillingManager.startSetup. A failed setup or
 * a disposed manager clears busy and reports -2. Success marks setup done, then with a callback
 * continues into consumeOwnedPurchases or queryProductDetails, depending on reloadInventory;
 * without a callback it only clears busy.
 */
package com.alvaza.cookie.android;

import android.util.Log;

import com.alvaza.cookie.Callback;
import com.inapp.billing.BillingResult;
import com.inapp.billing.SetupFinishedListener;

class BillingSetupListener implements SetupFinishedListener {
	private final Callback callback;
	private final boolean reloadInventory;
	final BillingManager manager;

	BillingSetupListener(BillingManager manager, Callback callback, boolean reloadInventory) {
		this.manager = manager;
		this.callback = callback;
		this.reloadInventory = reloadInventory;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		Log.d("Candy Cookie", "Setup finished.");

		if (!result.isSuccess()) {
		    // Oh noes, there was a problem.
		    manager.logError("Problem setting up in-app billing: " + result);
		    manager.setBusy(false);
		    if (callback != null) {
	    		callback.onResult(-2, null);
	    	}
		    return;
		}

		// Have we been disposed of in the meantime? If so, quit.
		if (manager.helper == null) {
			manager.setBusy(false);
			if (callback != null) {
	    		callback.onResult(-2, null);
	    	}
			return;
		}
		// This must happen before the calls below: both check isBillingReady and would otherwise
		// post another setup.
		manager.setupDone = true;
		
		if (callback != null) {
			if (reloadInventory) {
				manager.consumeOwnedPurchases(callback);
			} else {
				manager.queryProductDetails(callback);
			}
		} else {
			manager.setBusy(false);
		}
	}
}

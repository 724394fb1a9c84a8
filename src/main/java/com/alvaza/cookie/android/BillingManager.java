/*
 * Runs in-app billing for the game through BillingHelper: setup, buying boosters, consuming coin
 * packs and loading shop prices. Each public entry point first checks isBillingReady. If setup has
 * not finished, it posts a runnable to the UI thread that calls initialize, and on success the
 * setup listener calls the same entry point again. Store calls are asynchronous, so small listener
 * and runnable classes carry the Callback and send results back into the package-private on*
 * methods here. Callers get integer codes through Callback.onResult, negative for failures; busy
 * stays set while a flow runs, and nulling helper in dispose makes pending handlers end with -2.
 */
package com.alvaza.cookie.android;

import android.content.Intent;
import android.util.Log;

import com.alvaza.cookie.AdService;
import com.alvaza.cookie.Callback;
import com.alvaza.cookie.Item;
import com.alvaza.cookie.SaveUtils;
import com.alvaza.cookie.data.BonusData;
import com.inapp.billing.BillingHelper;
import com.inapp.billing.BillingResult;
import com.inapp.billing.ConsumeFinishedListener;
import com.inapp.billing.PurchaseFinishedListener;
import com.inapp.billing.StoreInventory;
import com.inapp.billing.StorePurchase;

import java.util.ArrayList;

public class BillingManager implements AdService {
	
	/**
	 * Supplies the application context, the key resource and the UI thread, answers
	 * isBillingAvailable, and is the activity the purchase flow runs in.
	 */
	private AndroidLauncher launcher;
	/**
	 * True from the start of a setup, query or purchase until the handler that ends it runs;
	 * isBusy reports it.
	 */
	private boolean busy;
	/**
	 * Null before the first initialize and after dispose. The runnables, the setup listener and
	 * every on* handler read it, and they treat null as disposed. It is package-private so those
	 * classes can reach it.
	 */
	BillingHelper helper;
	/**
	 * Set true only by BillingSetupListener on success, and reset to false whenever initialize
	 * builds a new helper.
	 */
	boolean setupDone;
	
	public BillingManager(AndroidLauncher launcher) {
		this.launcher = launcher;
		// There is no callback here, so on success BillingSetupListener only clears busy; nothing
		// is queried or consumed at construction.
		initialize(null, true);
	}
	
	private ConsumeFinishedListener createConsumeListener(Callback callback, String sku) {
		return new ConsumeListener(this, callback, sku);
	}

	/**
	 * Maps a booster level to its store SKU, the reverse of skuToId; levels other than 4, 6, 7 and
	 * 8 give null.
	 */
	private String getSku(int level) {
		switch (level) {
		case 4:
			return "com.alvaza.cookie.android.remove.ads";
		case 6:
			return "com.alvaza.cookie.android.coins.pack1";
		case 7:
			return "com.alvaza.cookie.android.coins.pack2";
		case 8:
			return "com.alvaza.cookie.android.coins.pack3";
		default:
			return null;
		}
	}
	
	/**
	 * Handles the inventory asked for by consumeOwnedPurchases. An owned remove-ads purchase is
	 * granted and reported as 2, an async consume starts for each owned coin pack, and then 1 is
	 * reported at once. A caller can therefore see 2, then 1, then a later 3, 4 or 5 as each
	 * consume finishes through ConsumeListener.
	 */
	void onQueryInventoryFinished(BillingResult result, StoreInventory inventory, Callback callback) {
		Log.d("Candy Cookie", "Query inventory finished.");

	    // Have we been disposed of in the meantime? If so, quit.
	    if (helper == null) {
	    	setBusy(false);
	    	if (callback != null) {
	    		callback.onResult(-2, null);
	    	}
	    	return;
	    }

	    // Is it a failure?
	    if (result.isFailure()) {
	        logError("Failed to query inventory: " + result);
	        setBusy(false);
	        if (callback != null) {
	    		callback.onResult(-3, null);
	    	}
	        return;
	    }

	    Log.d("Candy Cookie", "Query inventory was successful.");
	    StorePurchase adsPurchase = inventory.getPurchase("com.alvaza.cookie.android.remove.ads");
        if (adsPurchase != null && verifyPurchase(adsPurchase)) {
            Log.d("Candy Cookie", "We remove ads.");
            // 4 is the id skuToId gives the remove-ads SKU. Coin packs are not granted here but
            // only after their consume succeeds, in onConsumeFinished.
            BonusData.getInstance().purchase(4);
            if (callback != null) {
            	callback.onResult(2, null);
	    	}
        }
        StorePurchase coins1Purchase = inventory.getPurchase("com.alvaza.cookie.android.coins.pack1");
        if (coins1Purchase != null && verifyPurchase(coins1Purchase)) {
            Log.d("Candy Cookie", "We have coins pack 1. Consuming it.");
            helper.consumeAsync(inventory.getPurchase("com.alvaza.cookie.android.coins.pack1"),
                    createConsumeListener(callback, "com.alvaza.cookie.android.coins.pack1"));
        }
        StorePurchase coins2Purchase = inventory.getPurchase("com.alvaza.cookie.android.coins.pack2");
        if (coins2Purchase != null && verifyPurchase(coins2Purchase)) {
            Log.d("Candy Cookie", "We have coins pack 2. Consuming it.");
            helper.consumeAsync(inventory.getPurchase("com.alvaza.cookie.android.coins.pack2"),
                    createConsumeListener(callback, "com.alvaza.cookie.android.coins.pack2"));
        }
        StorePurchase coins3Purchase = inventory.getPurchase("com.alvaza.cookie.android.coins.pack3");
        if (coins3Purchase != null && verifyPurchase(coins3Purchase)) {
            Log.d("Candy Cookie", "We have coins pack 3. Consuming it.");
            helper.consumeAsync(inventory.getPurchase("com.alvaza.cookie.android.coins.pack3"),
                    createConsumeListener(callback, "com.alvaza.cookie.android.coins.pack3"));
        }

	    // Consumes started above may still be pending here; each one clears busy again when it
	    // finishes.
	    setBusy(false);
	    if (callback != null) {
    		callback.onResult(1, null);
    	}
	    Log.d("Candy Cookie", "Initial inventory query finished; enabling main UI.");
	}

	private PurchaseFinishedListener createPurchaseListener(Callback callback) {
		return new PurchaseListener(this, callback);
	}

	/**
	 * Called through PurchaseListener once the flow from buyBooster ends. Failure reports -5 and a
	 * failed check reports -6. Remove-ads is granted and reports 11 at once. A coin pack is
	 * consumed first and granted in onConsumeFinished, so busy stays set until then. Any other SKU
	 * reports 12.
	 */
	void onPurchaseFinished(BillingResult result, StorePurchase purchase, Callback callback) {
	    // if we were disposed of in the meantime, quit.
	    Log.d("Candy Cookie", "Purchase finished: " + result + ", purchase: " + purchase);
	    if (helper == null) {
	    	setBusy(false);
	    	if (callback != null) {
	    		callback.onResult(-2, null);
	    	}
	    	return;
	    }
	    
	    // Is it a failure?
	    if (result.isFailure()) {
	    	logError("Error purchasing: " + result);
	    	setBusy(false);
	    	// 7: the item is already owned, so consume what is owned instead
	    	if (result.getResponse() == 7) {
	    		// consumeOwnedPurchases sets busy again and ends in onQueryInventoryFinished,
	    		// which consumes and grants the copy the store says is owned.
	    		consumeOwnedPurchases(callback);
	    	} else if (callback != null) {
	    		callback.onResult(-5, null);
	    	}
	    	return;
	    }
	    if (!verifyPurchase(purchase)) {
	    	logError("Error purchasing. Authenticity verification failed.");
	    	setBusy(false);
	    	if (callback != null) {
	    		callback.onResult(-6, null);
	    	}
	        return;
	    }

	    Log.d("Candy Cookie", "Purchase successful.");
	    
	    if (purchase.getSku().equals("com.alvaza.cookie.android.remove.ads")) {
		    BonusData.getInstance().purchase(4);
	    	setBusy(false);
			if (callback != null) {
				callback.onResult(11, null);
			}
	    } else if (purchase.getSku().equals("com.alvaza.cookie.android.coins.pack1")) {
	    	Log.d("Candy Cookie", "Purchase is conis pack 1. Starting extra move consumption.");
	        // Busy is left set on purpose; onConsumeFinished clears it and reports 3, 4 or 5.
	        helper.consumeAsync(purchase,
	                createConsumeListener(callback, "com.alvaza.cookie.android.coins.pack1"));
	    } else if (purchase.getSku().equals("com.alvaza.cookie.android.coins.pack2")) {
	    	Log.d("Candy Cookie", "Purchase is conis pack 2. Starting extra move consumption.");
	        helper.consumeAsync(purchase,
	                createConsumeListener(callback, "com.alvaza.cookie.android.coins.pack2"));
	    } else if (purchase.getSku().equals("com.alvaza.cookie.android.coins.pack3")) {
	    	Log.d("Candy Cookie", "Purchase is conis pack 3. Starting extra move consumption.");
	        helper.consumeAsync(purchase,
	                createConsumeListener(callback, "com.alvaza.cookie.android.coins.pack3"));
	    } else {
	    	setBusy(false);
			if (callback != null) {
				callback.onResult(12, null);
			}
	    }
	}

	/**
	 * Builds a helper only when there is none (first use or after dispose) and resets setupDone,
	 * so isBillingReady stays false until the new setup succeeds. Both branches then call
	 * startSetup, which does nothing once setup has finished. consumeOwned decides what
	 * BillingSetupListener runs next for a callback: true runs consumeOwnedPurchases, false runs
	 * queryProductDetails.
	 */
	void initialize(Callback callback, boolean consumeOwned) {
		if (helper == null) {
			setupDone = false;
			String base64EncodedPublicKey = getPublicKey();
			helper = new BillingHelper(launcher.getApplicationContext(), base64EncodedPublicKey);
			helper.enableDebugLogging(true);
			startSetup(callback, consumeOwned);
		} else {
			startSetup(callback, consumeOwned);
		}
	}
	
	/**
	 * Gives the item id BonusData uses for a SKU. Because the literal's equals is called, a null
	 * SKU is handled and, like any unknown SKU, gives -1.
	 */
	private int skuToId(String sku) {
		if ("com.alvaza.cookie.android.coins.pack1".equals(sku)) {
			return 6;
		} else if ("com.alvaza.cookie.android.coins.pack2".equals(sku)) {
			return 7;
		} else if ("com.alvaza.cookie.android.coins.pack3".equals(sku)) {
			return 8;
		} else if ("com.alvaza.cookie.android.remove.ads".equals(sku)) {
			return 4;
		} else {
			return -1;
		}
	}
	
	/**
	 * Returns a new list on each call with the four product SKUs, coin packs first. Both query
	 * runnables pass it to queryInventoryAsync.
	 */
	private ArrayList getProductSkus() {
		ArrayList list = new ArrayList();
		list.add("com.alvaza.cookie.android.coins.pack1");
        list.add("com.alvaza.cookie.android.coins.pack2");
        list.add("com.alvaza.cookie.android.coins.pack3");
        list.add("com.alvaza.cookie.android.remove.ads");
    	return list;
	}

	/**
	 * Handles the inventory asked for by queryProductDetails and builds shop items only for the
	 * three coin packs; remove-ads is queried but never listed. For example, pack2 gives skuToId
	 * 7, so Item(7, its store price text, BonusData.getPackCoins(7)) is added second. Success
	 * reports 1 with the three-item list in pack order.
	 */
	final void onInventoryLoaded(BillingResult result, StoreInventory inv, Callback callback) {
		Log.d("Candy Cookie", "Query inventory finished.");

	    // Have we been disposed of in the meantime? If so, quit.
	    if (helper == null) {
	    	setBusy(false);
	    	if (callback != null) {
	    		callback.onResult(-2, null);
	    	}
	    	return;
	    }

	    // Is it a failure?
	    if (result.isFailure()) {
	        logError("Failed to query inventory: " + result);
	        setBusy(false);
	        if (callback != null) {
	    		callback.onResult(-3, null);
	    	}
	        return;
	    }

	    // A pack the store lists no price for fails the query as well, so the shop shows its own list.
	    if (inv.getSkuDetails("com.alvaza.cookie.android.coins.pack1") == null
	    		|| inv.getSkuDetails("com.alvaza.cookie.android.coins.pack2") == null
	    		|| inv.getSkuDetails("com.alvaza.cookie.android.coins.pack3") == null) {
	    	setBusy(false);
	    	if (callback != null) {
	    		callback.onResult(-3, null);
	    	}
	    	return;
	    }

	    Log.d("Candy Cookie", "Query inventory was successful.");
	    ArrayList list = new ArrayList();
	    // Despite its name, sku6 holds the price text the store returns, not a SKU.
	    String sku6 = inv.getSkuDetails("com.alvaza.cookie.android.coins.pack1").getPrice();
	    int id6 = skuToId("com.alvaza.cookie.android.coins.pack1");
	    Item item6 = new Item(id6, sku6, BonusData.getPackCoins(id6));
	    list.add(item6);
	    String sku7 = inv.getSkuDetails("com.alvaza.cookie.android.coins.pack2").getPrice();
	    int id7 = skuToId("com.alvaza.cookie.android.coins.pack2");
	    Item item7 = new Item(id7, sku7, BonusData.getPackCoins(id7));
	    list.add(item7);
	    String sku8 = inv.getSkuDetails("com.alvaza.cookie.android.coins.pack3").getPrice();
	    int id8 = skuToId("com.alvaza.cookie.android.coins.pack3");
	    Item item8 = new Item(id8, sku8, BonusData.getPackCoins(id8));
	    list.add(item8);
	    setBusy(false);
	    if (callback != null) {
    		callback.onResult(1, list);
    	}

	    Log.d("Candy Cookie", "Initial inventory query finished; enabling main UI.");
	}

	/**
	 * Reached through ConsumeListener after each consumeAsync. On success the branch is chosen by
	 * the purchase's own SKU: packs 1 to 3 are granted as ids 6 to 8 and report 3 to 5, while any
	 * other SKU reports 6 and grants nothing. Failure reports -4. Busy is cleared in both cases.
	 */
	final void onConsumeFinished(StorePurchase purchase, BillingResult result, Callback callback, String sku) {
	    // if we were disposed of in the meantime, quit.
	    Log.d("Candy Cookie", "Consumption finished. Purchase: " + purchase + ", result: " + result + " callback " + callback);
	    if (helper == null) {
	    	setBusy(false);
	    	if (callback != null) {
	    		callback.onResult(-2, null);
	    	}
	    	return;
	    }

	    if (result.isSuccess()) {
	        // successfully consumed, so the coins of the pack are granted
	        if ("com.alvaza.cookie.android.coins.pack1".equals(purchase.getSku())) {
	        	BonusData.getInstance().purchase(6);
	        	if (callback != null) {
	    			callback.onResult(3, null);
	    		}
	        } else if ("com.alvaza.cookie.android.coins.pack2".equals(purchase.getSku())) {
	        	BonusData.getInstance().purchase(7);
	        	if (callback != null) {
	    			callback.onResult(4, null);
	    		}
	        } else if ("com.alvaza.cookie.android.coins.pack3".equals(purchase.getSku())) {
	        	BonusData.getInstance().purchase(8);
	        	if (callback != null) {
	    			callback.onResult(5, null);
	    		}
	        } else if (callback != null) {
	    		callback.onResult(6, null);
	    	}
	        Log.d("Candy Cookie", "Consumption successful. Provisioning.");
	    }
	    else {
	    	logError("Error while consuming: " + result);
	    	if (callback != null) {
	    		callback.onResult(-4, null);
	    	}
	    }
	    setBusy(false);
	    Log.d("Candy Cookie", "End consumption flow.");
	}
	
	// The middle part of the key is kept in a string resource.
	private String getPublicKey() {
		// Joins a literal prefix, the resource text from getKeyPart and a literal suffix into the
		// key that initialize hands to BillingHelper; the three pieces must stay in this order.
		return "MIIBIjANBgkqhkiG9w" + getKeyPart()
				+ "DgkGAXICgIn77pGffdwmjhWV85rdEhPtEmiF9IkWpNrKAfIBA1ifFvkwJ+Pwo1P7AF1dtzABWpHLGyy4X3o3HndwuNz+Pkm6Tc/11AD7Tpp05TgRScP9hvGmgghMb6+0zAkTtiM8YTR3tpxCI2gn0gcDzFzA6fkJhRVsN5NUJAW7xWkFjHWawh0yhH3VichtitCtnL9w8F3/14ywyaS/anLqGoJeevc1yvLyIcRfNW1/u6O0RHO+L0Ta40QIDAQAB";
	}
	
	private String getKeyPart() {
		return launcher.getString(R.string.hexKey);
	}
 
	/**
	 * Any exception from helper.dispose is logged through SaveUtils and printed, then swallowed,
	 * so helper is still nulled. Handlers that arrive later then report -2, and the next
	 * initialize builds a fresh helper.
	 */
	@Override
	public void dispose() {
		try {
			if (helper != null) {
				helper.dispose();
			}
		} catch (Exception e) {
			SaveUtils.log("onDestroyError");
			e.printStackTrace();
		}
		helper = null;
	}

	/**
	 * When billing is not ready it reports -2 and, unlike the other entry points, does not start
	 * setup. Otherwise it sets busy and launches the flow with request code 10001. The result
	 * comes back through onActivityResult, then helper.handleActivityResult, then
	 * PurchaseListener, then onPurchaseFinished.
	 */
	@Override
	public void buyBooster(int level, Callback callback) {	
		if (!isBillingReady()) {
			if (callback != null) {
	    		callback.onResult(-2, null);
	    	}
			return;
		}
		Log.d("Candy Cookie", "Buy booster clicked " + level);
		String sku = getSku(level);
        setBusy(true);
        Log.d("Candy Cookie", "Launching purchase flow");
        helper.launchPurchaseFlow(launcher, sku, 10001, createPurchaseListener(callback), "");
	}

	/**
	 * When setup has not finished, InitAndNotifyRunnable runs initialize on the UI thread, and on
	 * success the setup listener calls this again with the same callback. When ready, the launcher
	 * must report billing available or -1 is sent. Otherwise busy is set and ConsumeOwnedRunnable
	 * starts the query that onQueryInventoryFinished answers.
	 */
	@Override
	public void consumeOwnedPurchases(Callback callback) {
		if (!isBillingReady()) {
			launcher.runOnUiThread(new InitAndNotifyRunnable(this, callback));
			return;
		}
		
		if (launcher == null || !launcher.isBillingAvailable() || helper == null) {
			if (helper == null) {
				if (callback != null) {
		    		callback.onResult(-2, null);
		    	}
			} else if (callback != null) {
	    		callback.onResult(-1, null);
	    	}
			setBusy(false);
        	return;
		}
		setBusy(true);
		ArrayList productSkus = getProductSkus();
        launcher.runOnUiThread(new ConsumeOwnedRunnable(this, productSkus, callback));
	}
	
	void logError(String msg) {
        Log.e("Candy Cookie", "**** TrivialDrive Error: " + msg);
    }
 
    void setBusy(boolean busy) {
        this.busy = busy;
    }
    
    /**
     * Only Intent data goes to the helper, so it can complete a flow started by buyBooster.
     * Returning false, when there is no helper or the data is not an Intent, tells the caller the
     * result was not handled here.
     */
    @Override
	public boolean onActivityResult(int requestCode, int resultCode,
			Object data) {
        if (helper != null && data instanceof Intent) {
            return helper.handleActivityResult(requestCode, resultCode, (Intent) data);
        }
        return false;
	}
    
    boolean verifyPurchase(StorePurchase purchase) {
    	// The payload is read but not checked, so every purchase passes.
    	purchase.getDeveloperPayload();
        return true;
    }

	/**
	 * Follows the same gating as consumeOwnedPurchases, but the not-ready path uses
	 * NotifyFailureRunnable, whose initialize passes false so setup comes back here. The ready
	 * path posts InventoryListRunnable, which onInventoryLoaded answers.
	 */
	@Override
	public void queryProductDetails(Callback callback) {
		if (!isBillingReady()) {
			launcher.runOnUiThread(new NotifyFailureRunnable(this, callback));
			return;
		}
		
		if (launcher == null || !launcher.isBillingAvailable() || helper == null) {
			if (helper == null) {
				if (callback != null) {
		    		callback.onResult(-2, null);
		    	}
			} else if (callback != null) {
	    		callback.onResult(-1, null);
	    	}
			setBusy(false);
        	return;
		}
		setBusy(true);
		ArrayList productSkus = getProductSkus();
        launcher.runOnUiThread(new InventoryListRunnable(this, productSkus, callback));
	}
	
	@Override
	public boolean isBusy() {
		return busy;
	}
	
	/**
	 * Returns without calling the callback when setup is already done or helper is null. Otherwise
	 * it sets busy and gives the callback and flag to BillingSetupListener.
	 */
	private void startSetup(Callback callback, boolean consumeOwned) {
		if (setupDone) {
			return;
		}
		if (helper == null) {
			return;
		}
		Log.d("Candy Cookie", "Starting setup.");
		setBusy(true);
        helper.startSetup(new BillingSetupListener(this, callback, consumeOwned));
	}
	
	public boolean isBillingReady() {
		// Both checks are needed because dispose nulls helper without clearing setupDone.
		return setupDone && helper != null;
	}
}

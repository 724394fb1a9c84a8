package com.alvaza.cookie;

/**
 * PurchaseCallback is one Callback usable with buyBooster and consumeOwnedPurchases.
 */
public interface AdService {
	
	void dispose();
	
	void buyBooster(int type, Callback callback);
	
	void consumeOwnedPurchases(Callback callback);
	
	boolean onActivityResult(int requestCode, int resultCode, Object iaps);
	
	void queryProductDetails(Callback callback);

	boolean isBusy();
}

package com.alvaza.cookie;

/**
 * PurchaseCallback is one Callback usable with loadAd and addCallback.
 */
public interface AdService {
	
	void start();
	
	void loadAd(int type, Callback callback);
	
	void addCallback(Callback callback);
	
	boolean handleActivityResult(int requestCode, int resultCode, Object iaps);
	
	void removeCallback(Callback callback);

	boolean isReady();
}

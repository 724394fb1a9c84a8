/*
 * Receives an asynchronous result, stores it as the purchase list when it is an ArrayList, and
 * then opens the purchase dialog on the owning state with the context and listener given at
 * construction.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.Callback;
import com.alvaza.cookie.PurchaseCallback;
import com.alvaza.cookie.data.BonusData;

import java.util.ArrayList;

class ListCallback implements Callback{

	private final com.alvaza.cookie.GameContext data;
	private final PurchaseCallback listener;
	final BaseState owner;
	
	ListCallback(BaseState owner, com.alvaza.cookie.GameContext data, PurchaseCallback listener){	
		
		this.owner = owner;
		this.data = data;
		this.listener = listener;
	}
	@Override
	public void onResult(int index, Object result) {
		
		// Any other result type, including null, leaves the stored purchases as they were, but the
		// dialog below still opens.
		if(result instanceof ArrayList){
			ArrayList<Object> list = (ArrayList<Object>) result;
			BonusData.getInstance().setPurchases(list);
		}
		
		owner.showPurchaseDialog(data,listener);
	}

}

/*
 * Turns a billing result code into player feedback. Some codes open a dialog chosen by text id.
 * Codes 3, 4 and 5 count as success when checkResult is set, which calls onPurchaseSuccess after
 * onPurchaseResult.
 */
package com.alvaza.cookie;

import com.alvaza.cookie.game.BaseState;

public class PurchaseCallback implements Callback {
	private BaseState screen;
	private boolean checkResult;

	public PurchaseCallback(BaseState screen, boolean checkResult) {
		super();
		this.screen = screen;
		this.checkResult = checkResult;
	}

	private void notifyState(int state) {
		if(screen != null)
			screen.showDialogFromTextId(state, -1);
	}

	@Override
	public void onResult(int result, Object iap) {
		
		boolean success = false;
		// Only -5, -2, -1 and 1 open a dialog; every other code, including the success codes,
		// shows none.
		switch(result) {
		case -5:
			notifyState(85);
			break;
		case -2:
			notifyState(35);
			break;
		case -1:
			notifyState(61);
			break;
		case 1:
			notifyState(34);
			break;
		default:
			break;
		}
		System.out.println("IABResultCallback.onResult= " + result +
				" coins " + result + " state " + (screen != null));
		if(screen != null) {
			success = checkResult && (result == 3 ||
					result == 4 ||
					result == 5);
			screen.onPurchaseResult(result, success);
			if(success) {
				screen.onPurchaseSuccess(result);
			}
		}
	}
}

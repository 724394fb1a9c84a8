package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class RefreshAction implements TapListener {

	final StateGame owner;

	RefreshAction(StateGame parent) {
		owner = parent;
	}

	@Override
	public void onTap(Widget source) {
		owner.dismissPopup(source);
		// Same transition as NextLevelAction, but board stats are not captured.
		owner.enterNextState(false, true, false);
	}
}

/*
 * Closes the tapped popup and asks the owning game to continue, then hides the HUD button panel
 * only if continuing succeeded.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class ContinueAction implements TapListener {

	private final StateGame owner;

	ContinueAction(StateGame parent) {
		owner = parent;
	}

	@Override
	public void onTap(Widget source) {
		owner.dismissPopup(source);
		if (owner.continueGame(false, false)) {
			owner.getHud().getButtonPanel().setVisible(false);
		}
	}
}

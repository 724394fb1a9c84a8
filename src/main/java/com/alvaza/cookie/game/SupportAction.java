/*
 * On tap, slides the given dialog, hides the overlay and unpauses the owner. It then sets the
 * static GameScreen support timer, which all users of that field share, to 0.5.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.GameScreen;
import com.alvaza.cookie.popup.Dialog;
import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class SupportAction implements TapListener {

	private final Dialog screen;
	final StateGame owner;

	SupportAction(StateGame parent, Dialog screenPanel) {
		owner = parent;
		screen = screenPanel;
	}

	@Override
	public void onTap(Widget source) {
		screen.toggleSlide(owner.context, true);
		owner.hideOverlay();
		owner.setPaused(false);
		GameScreen.supportTimer = 0.5f;
	}
}

/*
 * Follows the same steps as the menu action: hide the overlay, slide the given dialog, then have
 * the owner show the level intro.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.Dialog;
import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class ShowPanelAction implements TapListener {

	private final Dialog screen;
	final StateGame owner;

	ShowPanelAction(StateGame parent, Dialog screenPanel) {
		owner = parent;
		screen = screenPanel;
	}

	@Override
	public void onTap(Widget source) {
		owner.hideOverlay();
		screen.toggleSlide(owner.context, true);
		owner.showLevelIntro();
	}
}

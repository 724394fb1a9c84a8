/*
 * On tap, hides the overlay and slides the given dialog with the owner's context, then asks the
 * owner to show the menu.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.Dialog;
import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class ShowMenuAction implements TapListener {

	private final Dialog screen;
	final StateGame owner;

	ShowMenuAction(StateGame parent, Dialog screenPanel) {
		owner = parent;
		screen = screenPanel;
	}

	@Override
	public void onTap(Widget source) {
		owner.hideOverlay();
		screen.toggleSlide(owner.context, true);
		owner.showMenu();
	}
}

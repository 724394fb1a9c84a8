/*
 * On tap, hides the overlay and calls tryStartLevel(false) on the owner. The given dialog is slid
 * only afterwards, on every tap, whatever that call does.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.popup.Dialog;
import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class StartAction implements TapListener {

	private final AssetProvider assets;
	private final Dialog screen;
	final StateGame owner;

	StartAction(StateGame parent, Dialog screenPanel, AssetProvider assets) {
		owner = parent;
		screen = screenPanel;
		this.assets = assets;
	}

	@Override
	public void onTap(Widget source) {
		owner.hideOverlay();
		owner.tryStartLevel(false);
		screen.toggleSlide(owner.context, true);
	}
}

/*
 * Stores the checkbox state as the sound setting. Only turning sound on also hides the owner's
 * overlay; turning it off changes nothing else.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.data.Settings;
import com.alvaza.cookie.popup.CheckListener;
import com.alvaza.cookie.popup.Widget;

class SoundToggleListener implements CheckListener {

	final StateGame owner;

	SoundToggleListener(StateGame parent) {
		owner = parent;
	}

	@Override
	public void onCheckChanged(Widget button, boolean checked) {
		Settings.getInstance().setSound(checked);
		if (checked)
			owner.hideOverlay();
	}
}

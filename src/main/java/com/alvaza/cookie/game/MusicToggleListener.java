/*
 * Stores the checkbox state as the music setting, calls the host audio's playMusic(false) and
 * disables the HUD button panel on every change.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.data.Settings;
import com.alvaza.cookie.popup.CheckListener;
import com.alvaza.cookie.popup.Widget;

class MusicToggleListener implements CheckListener {

	final StateGame owner;

	MusicToggleListener(StateGame parent) {
		owner = parent;
	}

	@Override
	public void onCheckChanged(Widget button, boolean checked) {
		Settings.getInstance().setMusic(checked);
		owner.getHost().getAudio().playMusic(false);
		owner.getHud().getButtonPanel().setEnabled(false);
	}
}

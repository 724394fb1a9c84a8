/*
 * Saves the sound setting. Turning it on plays the button sound through goHome, so switching it
 * off stays silent.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.data.Settings;
import com.alvaza.cookie.popup.CheckListener;
import com.alvaza.cookie.popup.Widget;

class SoundCheckListener implements CheckListener
{
	final MapState owner;
	SoundCheckListener(MapState state)
	{
		owner = state;
	}
	@Override
	public void onCheckChanged(Widget source, boolean check)
	{
		Settings.getInstance().setSound(check);
		if (check)
			owner.goHome();
	}	
}

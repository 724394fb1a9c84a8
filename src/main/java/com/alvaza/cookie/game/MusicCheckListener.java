package com.alvaza.cookie.game;

import com.alvaza.cookie.data.Settings;
import com.alvaza.cookie.popup.CheckListener;
import com.alvaza.cookie.popup.Widget;

class MusicCheckListener implements CheckListener
{
	final MapState owner;
	MusicCheckListener(MapState state)
	{
		owner = state;
	}
	@Override
	public void onCheckChanged(Widget widget, boolean check)
	{
		Settings.getInstance().setMusic(check);
		// The new value is saved before the menu's track starts or stops.
		owner.getHost().getAudio().playMusic(true);		
	}
}

/*
 * Switches the host to the screen named "menu", then plays button sound 0.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class MenuTapListener implements TapListener
{
	final GameScreen screen;
	MenuTapListener(GameScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public void onTap(Widget source)
	{
		screen.host.setScreen("menu");
		screen.playSound(0);		
	}
}

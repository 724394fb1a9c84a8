/*
 * Any tap asks the screen to refresh its layout.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class RefreshTapListener implements TapListener
{
	final GameScreen screen;
	RefreshTapListener(GameScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public void onTap(Widget source)
	{
		screen.refreshLayout();		
	}
}

/*
 * Marks a rate prompt as pending for checkRateDialog to consume, then switches to the screen
 * StateGame.mapName gives for the current level.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class OpenMapListener implements TapListener
{
	private final GameContext context;
	OpenMapListener(GameContext context)
	{
		this.context = context;
	}
	@Override
	public void onTap(Widget source)
	{
		context.setRatePending(true);
		context.setScreen(StateGame.mapName(context.getLevels().getCurrent()));
	}
}

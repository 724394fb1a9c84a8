/*
 * Opens the level whose index is the tapped widget's id, passing it to the screen as a LevelId.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.board.LevelId;
import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class LevelTapListener implements TapListener
{
	final GameScreen screen; 
	LevelTapListener(GameScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public void onTap(Widget source)
	{
		final int id = source.getId();
		screen.openLevel(new LevelId(id));
	}
}

/*
 * Opens MapState's dialog with buttons 60 and 33, whichever widget was tapped.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class LevelDialogListener implements TapListener
{
	final MapState owner;
	LevelDialogListener(MapState src)
	{
		this.owner = src;
	}
	@Override
	public void onTap(Widget source)
	{
		owner.buildLevelDialog();		
	}
}

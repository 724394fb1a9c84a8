/*
 * The menu's rate icon; a tap opens the store page through MapState.openStorePage.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class RateGameListener implements TapListener
{
	final MapState owner;	
	RateGameListener(MapState state)	
	{
		owner = state;
	}
	@Override
	public void onTap(Widget source)
	{
		owner.openStorePage();		
	}
}

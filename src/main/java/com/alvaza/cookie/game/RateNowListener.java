/*
 * Closes the rate dialog. Only when a game host exists and is online does it open the store page
 * and set the rate value to 2; offline, the dialog just closes.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.GameHost;
import com.alvaza.cookie.data.Settings;
import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class RateNowListener implements TapListener
{
	final BaseState owner; 	
	RateNowListener(BaseState context)
	{
		this.owner = context;
	}
	@Override
	public void onTap(Widget source)
	{
		owner.toggleDialog(source);
		final GameHost host = owner.getHost().getGameHost();
		if (host != null && host.isOnline())
		{
			host.openStorePage();
			Settings.getInstance().setRateGame(2, true);
		}   	
	}
}

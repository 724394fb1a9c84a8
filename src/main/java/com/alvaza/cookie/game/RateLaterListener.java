/*
 * Closes the rate dialog, then passes the current time to Settings.setRateDialogTime with true.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.data.Settings;
import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class RateLaterListener implements TapListener
{
	final BaseState owner;
	RateLaterListener(BaseState context)
	{
		this.owner = context;
	}
	@Override
	public void onTap(Widget source)
	{
		owner.toggleDialog(source);
		Settings.getInstance().setRateDialogTime(System.currentTimeMillis(), true);                
	}
};

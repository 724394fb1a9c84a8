/*
 * Handles the buttons of MapState's level dialog by widget id. Each known id first slides the
 * dialog out. Ids 60 and 33 then start a billing action, but only when online and when no billing
 * request is busy.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.GameHost;
import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class ItemTapListener implements TapListener
{
	final MapState owner;
	ItemTapListener(MapState owner)
	{
		this.owner = owner;
	}
	@Override
	public void onTap(Widget source)
	{
		final int id = source.getId();
		switch (id)
		{		
		case 60:
			owner.toggleDialog(source, true);
			final GameHost host = owner.getHost().getGameHost();
			// Offline shows text 61. While billing is busy, nextCycle advances its counter and
			// nothing is started.
			if (!host.isOnline())
				owner.showDialogFromTextId(61, -1);
			else if (owner.host.getGameHost().getBilling() != null && owner.nextCycle() <= 0)
			{
				// Buys booster 4 with no callback.
				owner.host.getGameHost().getBilling().buyBooster(4, null);
			}
			break;
		case 33:
			owner.toggleDialog(source, true);
			final GameHost host2 = owner.getHost().getGameHost();
			if (!host2.isOnline())
				owner.showDialogFromTextId(61, -1);
			else if (owner.host.getGameHost().getBilling() != null && owner.nextCycle() <= 0)
			{
				// Passes the owner's own PurchaseCallback.
				owner.host.getGameHost().getBilling().consumeOwnedPurchases(owner.getCallback());
			}
			break;
		case 62:
			owner.toggleDialog(source, true);
			break;
		case 86:
			owner.toggleDialog(source, true);
			break;
		}
	}
}

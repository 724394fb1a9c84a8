/*
 * On tap, closes the game state's current overlay and only then shows its start popup.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class ShowStartPopupAction implements TapListener {
	  final StateGame owner;

	  ShowStartPopupAction(StateGame owner) {

	    this.owner = owner;
	  }

	  @Override
	  public void onTap(Widget widget) {
	    owner.closeOverlay();
	    owner.showStartPopup();
	  }
	}

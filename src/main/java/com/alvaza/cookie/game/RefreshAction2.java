package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class RefreshAction2 implements TapListener {
	  final StateGame owner;

	  RefreshAction2(StateGame owner) {

	    this.owner = owner;
	  }

	  @Override
	  public void onTap(Widget widget) {
	    // The overlay is closed before the start popup is shown.
	    owner.closeOverlay();
	    owner.showStartPopup();
	  }
	}

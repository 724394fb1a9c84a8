/*
 * Arms the spoon booster on tap through StateGame.useBooster, which waits for a board cell or
 * offers it when out of stock.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class SpoonAction implements TapListener {
	  final StateGame owner;

	  SpoonAction(StateGame owner) {

	    this.owner = owner;
	  }

	  @Override
	  public void onTap(Widget widget) {
	    // Always passes 1, whatever widget was tapped.
	    owner.useBooster(1);
	  }
	}

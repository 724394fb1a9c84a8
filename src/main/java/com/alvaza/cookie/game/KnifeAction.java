/*
 * Arms the knife booster on tap through StateGame.useBooster, which waits for a board cell or
 * offers it when out of stock.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class KnifeAction implements TapListener {
	  final StateGame owner;

	  KnifeAction(StateGame owner) {

	    this.owner = owner;
	  }

	  @Override
	  public void onTap(Widget widget) {
	    
		// Always passes 2, whatever widget was tapped.
		owner.useBooster(2);
	  }
	}

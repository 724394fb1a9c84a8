/*
 * Forwards every tap to the owning game state, which receives the tapped widget through
 * selectButton and nothing else.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class DelegateAction implements TapListener {
  final StateGame owner;

  DelegateAction(StateGame owner) {

    this.owner = owner;
  }

  @Override
  public void onTap(Widget widget) {
	  
	owner.selectButton(widget);
	
	
  }
}

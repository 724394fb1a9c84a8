/*
 * On tap, selects the remembered previous widget when one was given, then the tapped widget, and
 * only after both selections asks the game state to use an extra move.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class ExtraMovesAction implements TapListener {
  
  final StateGame owner;

  private final Widget previous;

  ExtraMovesAction(StateGame owner, Widget previous) {
    this.owner = owner;
    this.previous = previous;
  }

  @Override
  public void onTap(Widget widget) {
    if (previous != null) {
    	owner.selectButton(previous);
    }
    owner.selectButton(widget);
    owner.useExtraMove();
  }
}

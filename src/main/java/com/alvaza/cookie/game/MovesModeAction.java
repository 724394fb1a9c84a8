package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class MovesModeAction implements TapListener {
  final StateGame owner;

  private final Widget previous;

  MovesModeAction(StateGame owner, Widget previous) {
    this.owner = owner;
    this.previous = previous;
  }

  @Override
  public void onTap(Widget widget) {
    // previous may be null; both selections happen before the state changes to STATE_MOVES.
    if (previous != null) {
    	owner.selectButton(previous);
    }
    owner.selectButton(widget);
    owner.setStateNow(StateGame.STATE_MOVES);
  }
}

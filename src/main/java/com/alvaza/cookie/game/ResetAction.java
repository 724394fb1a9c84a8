/*
 * On tap, asks the game state to use the booster at index zero; the tapped widget itself is
 * ignored.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class ResetAction implements TapListener {
  final StateGame owner;

  ResetAction(StateGame owner) {

    this.owner = owner;
  }

  @Override
  public void onTap(Widget widget) {
    owner.useBooster(0);
  }
}

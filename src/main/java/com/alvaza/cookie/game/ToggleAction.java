/*
 * On tap, closes the overlay first, then either sets the game timer to fixed values when built as
 * enabled or applies the toggle at the stored index to the tapped widget.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class ToggleAction implements TapListener {
  final StateGame owner;
  private final boolean enabled;
  private final int index;

  ToggleAction(StateGame owner, boolean enabled, int index) {

    this.owner = owner;
    this.enabled = enabled;
    this.index = index;
  }

  @Override
  public void onTap(Widget widget) {
    owner.closeOverlay();
    
    if (enabled) {
    	owner.setTimer(59, 99);
    } else {
      owner.applyToggle(index, widget);
    }
  }
}

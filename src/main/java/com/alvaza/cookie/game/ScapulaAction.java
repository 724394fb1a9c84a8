/*
 * Arms the scapula booster on tap; StateGame.useBooster then waits for a board cell, or offers it
 * for coins when none is in stock.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class ScapulaAction implements TapListener {
    final StateGame screen;

    ScapulaAction(StateGame screen) {
        this.screen = screen;
    }

    /**
     * Whichever widget was tapped, booster 3 is used.
     */
    @Override
    public void onTap(Widget widget) {
        screen.useBooster(3);
    }
}

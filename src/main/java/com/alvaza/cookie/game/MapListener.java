/*
 * Tap handler that passes the tapped widget to switchWidget on the game screen and then switches
 * the host to the "map" screen.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class MapListener implements TapListener { 
    final StateGame screen;

    MapListener(StateGame screen) {
        this.screen = screen;
    }

    @Override
    public void onTap(Widget widget) {
        screen.switchWidget(widget);
        screen.game.setScreen("map");
    }
}

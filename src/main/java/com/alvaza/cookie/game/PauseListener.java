/*
 * Tap handler that pauses the game: it passes the optional target widget, then the tapped one, to
 * switchWidget, and sets STATE_PAUSED at once; with a null target only the tapped widget is
 * switched.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class PauseListener implements TapListener {
    final StateGame screen;
    private final Widget target;

    PauseListener(StateGame screen, Widget target) {
        this.screen = screen;
        this.target = target;
    }

    @Override
    public void onTap(Widget widget) {
        if (target != null) {
            screen.switchWidget(target);
        }
        screen.switchWidget(widget);
        screen.setStateNow(StateGame.STATE_PAUSED);
    }

}

/*
 * Tap handler that restarts the current level by passing the screen and its levelName to
 * restartLevel.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class RetryListener implements TapListener {
    final StateGame screen;

    RetryListener(StateGame screen) {
        this.screen = screen;
    }

    @Override
    public void onTap(Widget widget) {
        screen.restartLevel(screen, screen.levelName);
    }
}

/*
 * Tap handler that switches the tapped widget, continues the game with both flags false, and then
 * turns sound off in the settings.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class ResumeListener implements TapListener {
    final StateGame screen;

    ResumeListener(StateGame screen) {
        this.screen = screen;
    }

    @Override
    public void onTap(Widget widget) {
        screen.switchWidget(widget);
        screen.continueGame(false, false);
        screen.getContext().getSettings().setSound(false);
    }
}

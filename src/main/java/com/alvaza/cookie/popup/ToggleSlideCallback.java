/*
 * Release listener set by Dialog.toggleSlideLater: on release it calls toggleSlide, so the dialog
 * slides out when toggle is true or is finished at once otherwise.
 */
package com.alvaza.cookie.popup;

import com.alvaza.cookie.GameContext;

class ToggleSlideCallback implements ReleaseListener {
    private final GameContext game;
    final Dialog dialog;
    private final boolean toggle;

    ToggleSlideCallback(Dialog dialog, GameContext game, boolean toggle) {
        this.dialog = dialog;
        this.game = game;
        this.toggle = toggle;
    }

    @Override
    public void onRelease(Widget widget) {
        dialog.toggleSlide(game, toggle);
    }
}

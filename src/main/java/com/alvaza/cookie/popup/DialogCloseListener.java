/*
 * Handles a tap on a dialog's close button: the wrapped listener, when not null, sees the tap
 * first, then toggleSlide with animation on makes the dialog slide out.
 */
package com.alvaza.cookie.popup;

import com.alvaza.cookie.GameContext;

class DialogCloseListener implements TapListener {
    private final GameContext game;
    private final Dialog dialog;
    private final TapListener listener;

    DialogCloseListener(TapListener listener, Dialog dialog, GameContext game) {
        this.listener = listener;
        this.dialog = dialog;
        this.game = game;
    }

    @Override
    public void onTap(Widget widget) {
        if (listener != null) {
            listener.onTap(widget);
        }
        dialog.toggleSlide(game, true);
    }
}

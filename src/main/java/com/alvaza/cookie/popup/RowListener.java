/*
 * Tap listener for one ScoreTable row; a tap passes the stored index, which ScoreTable fills with
 * the item's id, to notifySelected.
 */
package com.alvaza.cookie.popup;

import com.alvaza.cookie.GameContext;

class RowListener implements TapListener {
    final ScoreTable owner;
    private final GameContext game;
    private final int index;

    RowListener(ScoreTable owner, GameContext game, int index) {
        this.owner = owner;
        this.game = game;
        this.index = index;
    }

    @Override
    public void onTap(Widget widget) {
        owner.notifySelected(game, index);
    }
}

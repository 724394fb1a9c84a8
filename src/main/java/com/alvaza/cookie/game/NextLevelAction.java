/*
 * Closes the popup, then captures board stats before moving the game to its next state, so the
 * stats reflect the finished board.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class NextLevelAction implements TapListener {

	final StateGame owner;

	NextLevelAction(StateGame parent) {
		owner = parent;
	}

	@Override
	public void onTap(Widget source) {
		owner.dismissPopup(source);
		owner.board.captureStats();
		owner.enterNextState(false, true, false);
	}
}

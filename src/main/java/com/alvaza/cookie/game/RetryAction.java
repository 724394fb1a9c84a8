/*
 * With replay set, a tap reports the level end to any listener, re-sets the move counter to its
 * own value, may adjust kaer and continues the game. Without replay, it enters the next state with
 * the third flag true.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.data.GameProgress;
import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class RetryAction implements TapListener {

	private final boolean replayAfter;
	final StateGame owner;

	RetryAction(StateGame parent, boolean replay) {
		owner = parent;
		replayAfter = replay;
	}

	@Override
	public void onTap(Widget source) {
		owner.dismissPopup(source);
		if (replayAfter) {
			if (owner.context.getGameHost().getLevelListener() != null) {
				owner.context.getGameHost().getLevelListener().onLevelEnd(true, false, owner.levelName,
						owner.board.getSavedMoves(), owner.board.getSavedScore(), 
						owner.board.getEffects().getTimer().getScore(), owner.board);
			}
			owner.getHud().getMoveCounter().setValue(owner.getHud().getMoveCounter().getValue());
			// Integer math: with a start of 30 the threshold is 30*2/3 = 20, so kaer is adjusted
			// only when getMoves() exceeds 20.
			if (owner.board.getEffects().getMoves() > owner.board.getEffects().getStart() * 2 / 3)
				GameProgress.getInstance().adjustKaer(false);
			owner.continueGame(false, false);
		} else {
			owner.enterNextState(false, true, true);
		}
	}
}

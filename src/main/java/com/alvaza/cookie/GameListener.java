/*
 * Callbacks for level selection, level end with moves and scores, and coin changes; GameHost
 * supplies the implementation.
 */
package com.alvaza.cookie;

import com.alvaza.cookie.board.Board;
import com.alvaza.cookie.data.LevelProgress;

/**
 * A listener to react to state changes.
 */
public interface GameListener {
	
	void onLevelSelected(String name, int type, LevelProgress value);
	
	void onLevelEnd(boolean replay, boolean gameEnded, String levelName, int savedMoves, int savedScore, int score, Board board);
	
	void onCoins(int coins);
}

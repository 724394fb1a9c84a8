package com.alvaza.cookie.board;

public class OpenTileRule extends NeighborSelector {
 
	/**
	 * Short-circuit order means canMove runs only for matching, unlocked cells.
	 */
	@Override
	public boolean isValidTarget(Grid board, int row, int col) {
		return 
				board.isMatch(row, col) && 
				!board.isLockedAt(row, col) && 
				board.canMove(row, col, false) && 
				!board.isAt(row, col, 8192);
	}

}

package com.alvaza.cookie.board;

/**
 * Interface for listening to grid cell updates
 *
 */
public interface CellChangeListener {

	/**
	 * Carries the changed block's rectangle and the board's size.
	 */
	public void onCellUpdate(int x, int y, int width, int height, int columns, int rows);
	
}

package com.alvaza.cookie.board;

/**
 * Interface for listening to grid cell updates
 *
 */
public interface CellChangeListener {

	/**
	 * Carries both the new and the previous type and mode of the cell.
	 */
	public void onCellUpdate(int row, int col, int newType, int newMode, int oldType, int oldMode);
	
}

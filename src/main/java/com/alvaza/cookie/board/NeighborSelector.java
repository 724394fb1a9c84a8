package com.alvaza.cookie.board;

import java.util.Random;

/**
 * Selection policy handler 
 * 
 */
public abstract class NeighborSelector {
	private Random random;
	// Set of allowed offsets
	private static int[] ROW_OFFSETS = {-1, 0, 1, 0};
	/**
	 * Paired by index with ROW_OFFSETS: up, left, down, right, never diagonals.
	 */
	private static int[] COL_OFFSETS = {0, -1, 0, 1};
	private Coord[] candidates;

	public NeighborSelector() {
		random = new Random();
		// Preallocated and reused, so the Coord returned is overwritten by the next pick.
		candidates = new Coord[4];
		for (int i=0; i<candidates.length; i++) {
			candidates[i] = new Coord();
		}
	}
	/**
	 * Returns whether the target is valid
	 * @param grid
	 * @param row
	 * @param col
	 * @return true if valid, false otherwise
	 */
	public abstract boolean isValidTarget(Grid grid, int row, int col);
	/**
	 * Picks a random valid neighbour of the cell, or null if none
	 */
	public Coord findTarget(Grid rows, int cols, int col) {
		Coord result = null;
		int count = 0;
		for (int i=0; i<ROW_OFFSETS.length; i++) {
			// cols holds the row here. Neighbours can fall outside the grid, so isValidTarget must
			// reject them.
			int newRow = cols + ROW_OFFSETS[i];
			int newCol = col + COL_OFFSETS[i];
			if (isValidTarget(rows, newRow, newCol)) {				
				candidates[count].row = newRow;
				candidates[count].col = newCol;
				count++;
			}
		}
		if (count > 0) {
			int offset = random.nextInt(count);
			result = candidates[offset];
		}
		return result;
	}
}

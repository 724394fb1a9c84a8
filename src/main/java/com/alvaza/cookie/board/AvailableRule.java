/*
 * Neighbour rule for NeighborSelector that accepts a cell only when the grid reports it free and
 * it holds a non-null, non-empty Cookie.
 */
package com.alvaza.cookie.board;

/**
 * Selection availability rule
 *
 */
public class AvailableRule extends NeighborSelector {
		
	@Override
	public boolean isValidTarget(Grid grid, int row, int col) {
		boolean valid = grid.isFree(row, col);
		if (valid) {
			Cookie cell = grid.getCell(row, col);
			valid = (cell != null) && !cell.isEmpty();
		}
		return valid;
	}
}

/*
 * Neighbour rule for NeighborSelector that accepts a cell only when the grid reports it free and
 * it holds a non-null Cookie whose isValid returns true.
 */
package com.alvaza.cookie.board;

public class NonEmptyRule extends NeighborSelector {
				
	@Override
	public boolean isValidTarget(Grid grid, int row, int col) {
		boolean valid = grid.isFree(row, col);
		if (valid) {
			Cookie cell = grid.getCell(row, col);
			valid = (cell != null) && cell.isValid();
		}
		return valid;
	}
}

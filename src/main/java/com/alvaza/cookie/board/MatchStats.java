/*
 * Summarises one MatchList against the grid: its size, its shape type from getShapeType, and
 * whether any matched cell has one of four special modes.
 */
package com.alvaza.cookie.board;

public class MatchStats {
	private int count;
	private int shapeType;
	private boolean hasRowBomb, hasColBomb, hasRainbow, hasSquare;
	
	protected MatchStats() {
		reset();
	}
	
	public int getCount() {
		return count;
	}
	/**
	 * Collects count, shape and special cells of the matches
	 * @param matches
	 * @param grid
	 */
	public void analyze(MatchList matches, Grid grid) {
		// Clears earlier results first, so a null or empty list leaves a zero count and all flags
		// false.
		reset();
		if (matches != null && matches.size > 0) {
			count = matches.size;
			shapeType = matches.getShapeType();
			Cookie[][] cells = grid.getCells();
			for (int i=0; i<matches.size; i++) {
				Coord coord = (Coord)matches.get(i);
				// Each Coord must point at a non-null Cookie in grid.getCells, or getMode fails.
				Cookie cookie = cells[coord.row][coord.col];
				// Mode 1 sets the column-bomb flag, 2 the row-bomb flag, 5 the square flag and 6
				// the rainbow flag; other modes change nothing.
				switch (cookie.getMode()) {
				case 1:
					hasColBomb = true;
					break;
				
				case 2:
					hasRowBomb = true;
					break;
					
				case 5:
					hasSquare = true;
					break;
					
				case 6:
					hasRainbow = true;
					break;
				}
			}
		} else {
			reset();
		}
	}

	public int getShapeType() {
		return shapeType;
	}
	
	public boolean hasRowBombs() {
		return hasRowBomb;
	}
	
	public boolean hasColBombs() {
		return hasColBomb;
	}
	
	public boolean hasAnyBomb() {
		return (hasRowBombs() || hasColBombs());
	}
	
	public boolean hasRainbowCell() {
		return hasRainbow;
	}
	
	public boolean hasSquareCell() {
		return hasSquare;
	}	
	
	public void reset() {
		count = 0;
		shapeType = 0;
		hasRowBomb = false;
		hasColBomb = false;
		hasRainbow = false;
		hasSquare = false;
	}
}

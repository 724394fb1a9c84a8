/*
 * Board contract used by the neighbour rules and MatchStats: per-cell queries by row and column,
 * plus the raw cell, type and spawn arrays. MatchStats indexes getCells as [row][col].
 */
package com.alvaza.cookie.board;

public interface Grid {
	
	public int[][] getGrid();
	
	public int getColumns();
	
	public int[][] getSpawnGrid();
	
	public boolean isFree(int row, int col);
	
	public boolean isAt(int row, int col, int type);
	
	public boolean canMove(int row, int col, boolean check);
	
	public boolean isStart(int row, int col);
	
	public int getWidth();
	
	public int getHeight();
	
	public Cookie getCell(int row, int col);
	
	public boolean isMatch(int row, int col);
	
	public boolean isLockedAt(int row, int col);
	
	public int getType(int row, int col);
	
	public boolean isFilled(int row, int col);
	
	public Cookie[][] getCells();
	
	public Level getRules();
			
	public Move[] getPieces();
}

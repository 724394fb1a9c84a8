package com.alvaza.cookie.board;

public class Move extends Actor {
	private int fromRow;
	private int fromCol;
	private int toRow;
	private int toCol;
	private boolean active;
	/**
	 * 
	 * @param row
	 * @param col
	 */
	public void setFrom(int row, int col) {
		fromRow = row;
		fromCol = col;
	}
		
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public int getFromRow() {
		return fromRow;
	}
	/**
	 * 
	 * @param row2
	 * @param col2
	 */
	public void setTo(int row2, int col2) {
		toRow = row2;
		toCol = col2;
	}
	
	public int getFromCol() {
		return fromCol;
	}
	/**
	 * Sets both ends to the same cell and activates the move
	 * @param row
	 * @param col
	 */
	public void setCell(int row, int col) {
		// Both ends are the same cell, so hasMoved stays false until setTo changes the target.
		setFrom(row, col);
		setTo(row, col);
		setActive(true);
	}
	
	public int getToRow() {
		return toRow;
	}
	
	public int getToCol() {
		return toCol;
	}
	public boolean isActive() {
		return active;
	}
	
	/**
	 * True when either the row or the column differs.
	 */
	public boolean hasMoved() {
		return ((getFromRow() != getToRow()) || (getFromCol() != getToCol()));
	}			
}

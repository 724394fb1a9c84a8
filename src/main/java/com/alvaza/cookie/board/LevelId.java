package com.alvaza.cookie.board;

/**
 * Basic level identification, the level index.
 *
 */
public class LevelId {
	/**
	 * Public and mutable; loadLevelFlags reuses one instance by rewriting index.
	 */
	public int index;
	
	/**
	 * 
	 * @param index
	 */
	public LevelId(int index) {
		this.index = index;
	}
	
	/**
	 * Gets whether the index is not negative
	 * @return
	 */
	public boolean isValid() {
		return (index >= 0);
	}
	/**
	 * Gets the level index
	 * @return
	 */
	public int getIndex() {
		return index;
	}
}

/*
 * An Array of Coord cells forming one match group, with membership tests, duplicate-free merging,
 * shape classification and intersection lookup used by MatchFinder and MatchStats.
 */
package com.alvaza.cookie.board;

import com.badlogic.gdx.utils.Array;
import com.alvaza.cookie.SaveUtils;

import java.util.Iterator;

/**
List of matches. MatchList stores a list of Coord values.
*
*/
public class MatchList extends Array {

	private Coord scratch = new Coord();
	
	public MatchList() {
	}
	
	/**
	 * Returns the first Coord of check that is also in this list, or null if none
	 * 
	 * @param check matches
	 * @return match if found, or null otherwise
	 */
	public Coord findMatchWith(MatchList check) {
		Coord match = null;
		// Walks check, not this list, so the Coord returned belongs to check.
		Iterator<Coord> iterator = check.iterator();
		while(iterator.hasNext()) {
			Coord val = iterator.next();
			if (isValidCell(val)) {
				match = val;
				break;
			}
		}
		
		return match;
	}
	
	public boolean isMatchingPosition(int row, int col) {
		// Reuses one scratch Coord, so the lookup allocates nothing.
		scratch.row = row;
		scratch.col = col;
		return isValidCell(scratch);
	}
	
	public boolean isValidCell(Coord coord) {
		// The identity flag is false, so membership compares entries with equals.
		return contains(coord, false);
	}
	
	public void mergeFrom(MatchList updatedList) {
		Iterator<Coord> iterator = updatedList.iterator();
		while (iterator.hasNext()) {
			Coord val = iterator.next();
			if (!isValidCell(val)) {
				add(val);
			}	
		}
	}

	/**
	 * Triggers each entry
	 */
	public void triggerAll() {
		SaveUtils.log("Match");
		for (int i=0; i<size; i++) {
			Coord val = (Coord)get(i);
			if (val != null) {
				val.dump();
			}
		}
	}
	
	/**
	*Length
	*@return shapeType
	*/
	public int getShapeType() {
		// Fewer than four entries give 0. Four entries give 2 when they share one row, 1 when they
		// share one column, and 0 otherwise. Five or more give 5 when some line holds five
		// entries, else 6.
		int shapeType = 0;
		if (size >= 4) {
			if (size == 4) {
				Coord base = (Coord)get(0);
				boolean vert = true;
				boolean horiz = true;
				for (int i=1; i<size; i++) {
					Coord item = (Coord)get(i);
					if (base.row != item.row) {
						horiz = false;
					}
					if (base.col != item.col) {
						vert = false;
					}
				}
				if (horiz && !vert) {
					shapeType = 2;
				} else if (vert && !horiz) {
					shapeType = 1;
				}
			} else if (size >= 5) {
				// Looks for more than four entries sharing one row or column
				boolean rainbow = true;
				// Only the first size - 4 entries are tested as the base; an entry sharing the
				// base's row counts toward rows only. For example, five cells in one row give rows
				// = 5, hence 5, while a T shape of 3 + 3 cells gives 6.
				for (int i=0; i<(size-4); i++) {
					int rows = 1;
					int cols = 1;
					Coord base = (Coord)get(i);
					for (int j=0; j<size; j++) {
						if (j != i) {
							Coord item = (Coord)get(j);
							if (base.row == item.row) {
								rows++;
							} else if (base.col == item.col) {
								cols++;
							}
						}
					}
					if ((rows > 4) || (cols > 4)) {
						rainbow = false;
						break;
					}
				}
				shapeType = (rainbow) ? 6 : 5;
			}
		}
		return shapeType;
	}
		
	public boolean isPair() {
		return (size == 2);
	}

	/**
	 * Find an intersection
	 * @return
	 */
	public Coord getCrossPoint() {
		Coord crossing = null;
		int rowMatch = -1;
		int colMatch = -1;
		// Example for L cells (0,0),(0,1),(0,2),(1,2),(2,2): base 0 sets the row to 0. The inner
		// loop stops once j reaches i, so base 1 is skipped. Base 3, compared with (0,2), sets the
		// column to 2, and the crossing found is (0,2). Lists of four or fewer return null.
		if (size > 4) {
			for (int i=0; i<size; i++) {
				Coord base = (Coord) get(i);
				for (int j=1; (j<size) && (j != i); j++) {
					Coord item = (Coord)get(j);
					// Same row?
					if ((rowMatch < 0) && (base.row == item.row)) {
						rowMatch = base.row;
					}
					// Same column?
					if ((colMatch < 0) && (base.col == item.col)) {
						colMatch = base.col;
					}
					if ((rowMatch >= 0) && (colMatch >= 0)) {
						break;
					}
				}
				if ((rowMatch >= 0) && (colMatch >= 0)) {
					break;
				}
			}
			if ((rowMatch >= 0) && (colMatch >= 0)) {
				for (int i=0; i<size; i++) {
					Coord val = (Coord)get(i);
					if ((val.row == rowMatch) && (val.col == colMatch)) {
						crossing = val;
						break;
					}
				}
			}
		}
		return crossing;
	}
}

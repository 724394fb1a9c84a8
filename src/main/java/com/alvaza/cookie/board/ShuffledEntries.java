/*
 * Takes a fixed snapshot of a match list's Coords. shrinkTo keeps a random subset of them in their
 * original order, hasActiveEntry searches only that kept subset, and hasEntry searches the whole
 * snapshot.
 */
package com.alvaza.cookie.board;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class ShuffledEntries {
	private Coord[] entries;
	private int[] order;
	private int count;
	
	public ShuffledEntries(Array matches) {
		entries = new Coord[matches.size];
		order = new int[entries.length];
		// Copies the Array's backing items, which must all be Coord instances; later changes to
		// the Array don't affect the snapshot.
		System.arraycopy(matches.items, 0, entries, 0, matches.size);
	}
	
	public void shrinkTo(int update) {
		for (int i=order.length-1; i>=0; i--) {
			order[i] = i;				
		}
		// Until shrinkTo runs, count is 0, so hasActiveEntry finds nothing.
		count = order.length;
		// Each pass deletes one random position by shifting the later indices left, which keeps
		// the survivors in order. For example, 5 entries shrunk to 3 remove two random indices; an
		// update of 5 or more keeps all five.
		while(update < count) {		
			int row = MathUtils.random(0, count-1);
			if (row < (count-1)) {
				for (; row<(count-1); row++) {
					order[row] = order[row+1];
				}
			}
			count--;
		}
	}
	
	public boolean hasActiveEntry(int row, int col) {
		boolean match = false;
		for (int i=0; i<count; i++) {
			int index = order[i];
			if (index >= 0) {
				if ((index < entries.length) && (entries[index] != null)) {
					if (entries[index].row == row && entries[index].col == col) {
						match = true;
						break;
					}
				}
			}
		}
		return match;
	}
	
	public boolean hasEntry(int row, int col) {
		boolean match = false;
		for (int i=0; i<entries.length; i++) {
			if (entries[i] != null) {
				if (entries[i].row == row && entries[i].col == col) {
					match = true;
					break;
				}
			}
		}
		return match;
	}
}

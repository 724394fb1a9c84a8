/*
 * Keeps a list of MatchList groups, merges groups that share a cell into one group, and can
 * trigger each group's entries.
 */
package com.alvaza.cookie.board;

import com.badlogic.gdx.utils.Array;
import com.alvaza.cookie.SaveUtils;

/**
 * Tracks cells that have matches
 */
public class MatchFinder extends Array {
	
	private Coord scratch = new Coord();
	
	public MatchFinder() {
		super();
	}
	

	/**
	 * Merges all overlapping matches
	 */
	public void mergeMatches() {
		// Finds the first pair of lists (i < j) that share a Coord and are both longer than two.
		// Both are replaced by a combined list appended at the end, and the scan restarts until no
		// such pair remains. For example, {(1,1),(1,2),(1,3)} and {(1,3),(2,3),(3,3)} become one
		// list of five.
		if (size > 1) {
			Coord newMatch = null;
			int index1 = -1;
			int index2 = -1;
			do {
				if (newMatch != null) {
					MatchList combined = new MatchList();
					// The shared Coord goes first; mergeFrom then adds only entries not already
					// contained, so it is not duplicated.
					combined.add(newMatch);
					MatchList list1 = (MatchList) get(index1);
	 				MatchList list2 = (MatchList) get(index2);
	 				
	 				combined.mergeFrom(list1);
					combined.mergeFrom(list2);
					// index2 is always greater than index1, so removing it first keeps index1
					// pointing at the right list.
					removeIndex(index2);
					removeIndex(index1);
					add(combined);
					newMatch = null;
				}
			 	for (int i = 0; i < (size - 1); i++) {
					for (int j = (i + 1); j < size; j++) {
						MatchList list1 = (MatchList) get(i);
						MatchList list2 = (MatchList) get(j);
	 					newMatch = list1.findMatchWith(list2);
	 					if (newMatch != null) {
		 					// A two-entry list is never merged, so the scan moves on to the next
		 					// pair.
		 					if (list1.isPair() || list2.isPair()) {
		 						newMatch = null;
		 					} else {
		 						index2 = j;
		 						index1 = i;
		 						break;
		 					}
	 					}
					}
					if (newMatch != null) {
						break;
					}
				}
			} while (newMatch != null);
		}
	}

	public void triggerMatches() {
		SaveUtils.log("MultipleMatch");
		for (int i=0; i<size; i++) {
			((MatchList)get(i)).triggerAll();
		}
	}
}

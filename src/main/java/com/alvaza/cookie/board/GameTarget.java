/*
 * Holds a level's goal flags, move budget, star thresholds and counters, with a ScoreTracker for
 * the score and CollectionGoals for collected pieces. init loads everything from level data. reset
 * and restart return the counters to the starting moves but keep the flags and thresholds. During
 * play, decrementMoves, addMoves, collect and the combo hooks update the state. canFinish and
 * getStarCount judge the result from the score and goals. read and write persist the state as a
 * versioned binary record whose field order must match in both methods.
 */
package com.alvaza.cookie.board;

import com.alvaza.cookie.Persistable;
import com.alvaza.cookie.SaveUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Goal and move counters of a level.
 */
public class GameTarget implements Persistable {

	/** Bit flags of the level goals */
	private int flags;
	
	private int moves;
	
	private boolean locked;
	
	private int start;
	
	private int bonus;
	
	private int stars;
	
	private int extraMoves;
	
	private int hits;
	
	private int combos;
	
	private ScoreTracker timer;
	
	private CollectionGoals tracker;
	
	/**
	 * Always three entries; canFinish also uses entry 0 as the score goal when flag 1 is set.
	 */
	private int[] thresholds;
	
	public GameTarget() { 
		thresholds = new int[3];
		timer = new ScoreTracker();
		tracker = new CollectionGoals();
	}
		
	private boolean hasFlag(int testFlag) {
		return (getFlags() & testFlag) != 0;
	}
	
	public int getStart() {
		return start;
	}
	
	public void setMoves(int update) {
		this.moves = update;
	}
	
	/**
	 * The given thresholds array must hold at most three values, or the copy runs past
	 * this.thresholds; with fewer values, the trailing entries keep their old values.
	 */
	public void init(int movesStart, int[] thresholds, CollectionGoals target, int type) {
		int length = thresholds.length;
		for (int i=0; i<length; i++) {
			if (i < thresholds.length) {
				this.thresholds[i] = thresholds[i];
			}
		}
		tracker.copyFrom(target);
		start = movesStart;
		setBonus(0);
		setStars(0);
		setHits(0);
		setCombos(0);
		setMoves(movesStart);
		getTimer().reset();
		setFlags(type);
		this.setLocked(false);
	}
			
	public void trackBoards(Cookie src, Cookie dest) {
		tracker.onBoardChange(src, dest);
	}
	
	public void collect(StepListener listener, Cookie cookie, boolean adjustCookie) {
		tracker.recordClear(listener, cookie, adjustCookie);
	}
	
	@Override
	public void read(DataInputStream stream) throws IOException {
		// restart zeroes stars, hits and combos first, so records older than version 1 or 2 leave
		// those counters at 0.
		restart();
		int currentVer = stream.readInt();
		setFlags(stream.readInt());
		setMoves(stream.readInt());
		SaveUtils.readInts(thresholds, stream);
		setLocked(stream.readBoolean());
		tracker.read(stream);
		timer.read(stream);
		start = stream.readInt();
		bonus = stream.readInt();
		if (currentVer >= 1) {
			stars = stream.readInt();
		}	
		if (currentVer >= 2) {
			hits = stream.readInt();
			combos = stream.readInt();
		}
		SaveUtils.log("GameTarget restoreType=" + getFlags());
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		// Version 2 is the newest layout; read accepts lower versions by skipping stars (below 1)
		// and hits and combos (below 2).
		int verStoreLevelType = 2;
		stream.writeInt(verStoreLevelType);
		stream.writeInt(getFlags());
		stream.writeInt(getMoves());
		SaveUtils.writeInts(thresholds, stream);
		stream.writeBoolean(isLocked());
		tracker.write(stream);
		timer.write(stream);
		stream.writeInt(getStart());
		stream.writeInt(getBonus());
		stream.writeInt(getStars());
		stream.writeInt(getHits());
		stream.writeInt(getCombos());
		SaveUtils.log("GameTarget storeType=" + getFlags());
	}
		
	public void setLocked(boolean setLockState) {
		this.locked = setLockState;
	}
		
	public void reset() {
		setMoves(start);
		getTimer().reset();
		setLocked(false);
		setBonus(0);
		setStars(0);
		setHits(0);
		setCombos(0);
	}
		
	public void setFlags(int t) {
		this.flags = t;
	}
		
	/**
	 * Bonus moves are added back so extra moves don't count as used; for example, start 20, one
	 * addMoves (bonus 5) and 12 moves left give 20 + 5 - 12 = 13.
	 */
	public int getMovesUsed() {
		return start + getBonus() - getMoves();
	}
	
	public int getTargetCount(int type) {
		// Returns -1 when no tracker is present.
		return (tracker != null) ? tracker.getRemaining(type) : -1;
	}

	public int getMoves() {
		return moves;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public void decrementMoves() {
		moves--;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	/**
	 * Adds 5 to both moves and bonus, so getMovesUsed is unchanged.
	 */
	public void addMoves() {
		this.moves += 5;
		setBonus(getBonus() + 5);
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public int getFlags() {
		return flags;
	}

	public void setCombos(int combos) {
		this.combos = combos;
	}
	
	public int[] getThresholds() {
		return this.thresholds;
	}
	/** Whether every goal set in the flags is met */
	public boolean canFinish() {
		// Each goal whose flag is set must pass, and checking stops at the first failure: flag 1
		// needs the score to reach thresholds[0], flag 2 needs locked, and flag 4 needs the
		// collection goals complete; with no flags set the level can always finish.
		boolean result = true;
		if (hasFlag(1)) {
			if (getTimer().getScore() < getThresholds()[0]) {
				result = false;
			}
		}
		
		if (result && hasFlag(2)) {
			result = isLocked();
		}
			
		if (result && hasFlag(4)) {
			result = tracker.isComplete();
		}		
		return result;
	}
	
	public boolean noMovesLeft() {
		// Counts zero and negative move counts alike as exhausted.
		return (getMoves() <=0);
	}
	
	public boolean isFirstLevel() {
		// True only when the flags are exactly 1, that is, the score goal alone.
		return (flags == 1);
	}
	
	public boolean hasCollectionGoal() {
		return hasFlag(4);
	}
		
	public boolean hasLayerGoal() {
		return hasFlag(2);
	}
	
	public boolean isLocked() {
		return locked;
	}

	public CollectionGoals getTracker() {
		return tracker;
	}

	public ScoreTracker getTimer() {
		return this.timer;
	}

	public int getStarCount() {
		int score = getTimer().getScore();
		int count = 0;
		// Counts thresholds in order and stops at the first one not reached; for example,
		// thresholds {100, 200, 300} with a score of 250 give 2.
		for (int i=0; i<thresholds.length; i++) {
			if (score >= thresholds[i]) {
				count++;
			} else {
				break;
			}
		}
		return count;
	}
	
	public int getBonus() {
		return bonus;
	}

	public void restart() {
		reset();
	}

	public int getStars() {
		return stars;
	}

	public int getExtraMoves() {
		return extraMoves;
	}

	public void computeExtraMoves() {
		extraMoves = 1;
		// For example, 12 moves left give 12 / 5 + 1 = 3; any count of 5 or fewer gives 1.
		if (moves > 5) {
			extraMoves = (moves/5) + 1;
		} 
	}

	public int getHits() {
		return hits;
	}

	public void onDoubleColorCombo() {
		hits++;
	}
	
	public int getCombos() {
		return combos;
	}

	public void onColorCombo() {
		combos++;	
	}
}

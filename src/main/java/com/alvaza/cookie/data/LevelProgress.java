/*
 * Holds one level's best score, best moves, attempt count and completion count. It converts them
 * to and from the comma string "score,moves,attempts,completions" that GameProgress stores per
 * level.
 */
package com.alvaza.cookie.data;

import com.alvaza.cookie.SaveUtils;

public class LevelProgress {
	private int bestScore;
	private int bestMoves;
	private int completions;
	private int attempts;
	
	/**
	 * A bestMoves of -1 marks that no moves value has been recorded.
	 */
	public LevelProgress() {
		setBestScore(0);
		setBestMoves(-1);
		setCompletions(0);
		setAttempts(0);
	}
	
	public int getBestScore() {
		return bestScore;
	}
	
	public void setBestScore(int bestScore) {
		this.bestScore = bestScore;
	}
	
	/**
	 * Each field is parsed on its own, and a bad field is logged and keeps its current value.
	 * Missing fields stay unchanged and fields past the fourth are ignored. For example,
	 * "120,-1,2" leaves completions at 0.
	 */
	public void loadFromString(String s) {
		if (s == null) return;
		
		String[] parts = s.split(",");
		for (int i = 0; i < parts.length; i++) {
			try {
				if (i == 0)
					setBestScore(Integer.parseInt(parts[i]));
				else if (i == 1)
					setBestMoves(Integer.parseInt(parts[i]));
				else if (i == 2)
					setAttempts(Integer.parseInt(parts[i]));
				else if (i == 3)
					setCompletions(Integer.parseInt(parts[i]));
			} catch (Exception e) {
				SaveUtils.log("LevelProgressData.Error loadFromString " + s);
			}
		}
	}
	
	public int getBestMoves() {
		return bestMoves;
	}

	public void setBestMoves(int bestMoves) {
		this.bestMoves = bestMoves;
	}


	/**
	 * Field order must match the indices loadFromString reads.
	 */
	public String saveToString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getBestScore()).append(",").append(getBestMoves()).append(",").append(getAttempts()).append(",").append(getCompletions());
		return sb.toString();
	}

	/**
	 * Keeps the larger value, so -1 followed by 14 stores 14.
	 */
	public void updateBestMoves(int bestMoves) {
		if (bestMoves > this.bestMoves) {
			setBestMoves(bestMoves);
		}
	}

	public int getAttempts() {
		return attempts;
	}

	public void updateBestScore(int bestScore) {
		if (bestScore > this.bestScore ) {
			setBestScore(bestScore);
		}
	}

	public void recordAttempt() {
		attempts++;
	}

	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	public int getCompletions() {
		return completions;
	}

	public void setCompletions(int completions) {
		this.completions = completions;
	}

	public void recordCompletion() {
		completions++;
	}
}

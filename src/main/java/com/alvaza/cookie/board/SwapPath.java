/*
 * Extends SwapMove with a step index, a step count and its own match path; step derives the target
 * cell from the origin cell and a direction.
 */
package com.alvaza.cookie.board;

public class SwapPath extends SwapMove {
	
	private int stepIndex, stepCount;
	private MatchFinder path;
	
	protected SwapPath(){
		path = new MatchFinder();
		reset();
	}
	
	public static SwapPath create(){
		return new SwapPath();
	}
	
	/**
	 * Directions 1 to 4 move row -1, row +1, column -1 and column +1; any other value clears to,
	 * as reset does with 0.
	 */
	public void step(int direction) {
		switch(direction){
		case 1: 	to.row = from.row-1; to.col = from.col;break;
		case 2: 	to.row = from.row+1; to.col = from.col;break;
		case 3: 	to.row = from.row;   to.col = from.col-1;break;
		case 4: 	to.row = from.row;   to.col = from.col+1;break;
		default: to.clear();
		}
	}
	
	public void setPath(MatchFinder path) {
		this.path.clear();
		if(path != null && path.size > 0){
			// The given lists are added to the owned finder and triggerMatches runs on it; a null
			// or empty path leaves it cleared.
			this.path.addAll(path);
			this.path.triggerMatches();
		}
	}

	@Override
	public void reset() {
		super.reset();
		setStepIndex(-1);
		setStepCount(-1);
		step(0);//reset
	}

	public void setStepIndex(int stepIndex) {
		this.stepIndex = stepIndex;
	}

	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

	public boolean isValid(){
		return(to.row >= 0 && to.col >= 0);
	}

	public MatchFinder getPath() {
		return path;
	}

	public int getStepIndex() {
		return stepIndex;
	}

	public int getStepCount() {
		return stepCount;
	}

}

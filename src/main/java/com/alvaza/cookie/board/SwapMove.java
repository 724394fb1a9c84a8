/*
 * Describes a swap between two board cells and keeps match statistics for up to three match lists
 * it produces.
 */
package com.alvaza.cookie.board;

public class SwapMove{
	
	public Coord from, to;
	public MatchStats[] effects;
	
	protected SwapMove(){
		from = new Coord();
		to = new Coord();
		effects = new MatchStats[3];
		for(int i = 0; i < effects.length; i++){
			effects[i] = new MatchStats();
		}
	}
	
	public SwapMove(int R, int C, int R_B, int C_B){
		this();				
		from.row = R;
		from.col = C;
		
		to.row = R_B;
		to.col = C_B;
	}
	
	/**
	 * Analyzes the first three lists of path against board and resets the remaining slots; lists
	 * past the third are ignored.
	 */
	public void setMatches(MatchFinder path, Grid board) {
		int count = path.size;
		for(int i = 0; i < effects.length; i++){
			if(i < count){
				effects[i].analyze((MatchList) path.get(i), board);
			}else{
				effects[i].reset();
			}
		}
	}

	public void reset() {
		from.clear();
		to.clear();	
		for(int i = 0; i < effects.length; i++){
			effects[i].reset();
		}
	}   
	
}

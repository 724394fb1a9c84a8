/*
 * Keeps a running score, a combo counter and a bonus value, turns board events into point awards
 * and, when a listener is set, asks it to show each award as colored floating text at the board
 * position. The on... methods map cleared flags, cookies, bonuses and matches to event codes for
 * addEventScore, whose amounts grow with the combo that nextStep raises and resetCombo clears.
 * read and write persist score, combo and bonus after a zero header int.
 */
package com.alvaza.cookie.board;

import com.alvaza.cookie.Persistable;
import com.alvaza.cookie.SaveUtils;
import com.alvaza.cookie.effects.EffectListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ScoreTracker implements Persistable {
	
	private int combo;
	private int score, bonus;
	private EffectListener listener;
	
	public ScoreTracker(){
		reset();
	}     
	
	private int calcScore(int base, int mult){
		// The combo is capped at base and multiplied only when mult is above 2, and the result is
		// never below 1. With combo 4, calcScore(10, 3) is 12 and calcScore(14, 0) is 4; with
		// combo 0 both give 1.
		return Math.max(1, (mult > 2 ? Math.min(getCombo(), base) * mult : Math.min(getCombo(), base)));
	}
	
	public void addEventScore(int event, int boardRow, int boardCol, int size, int linearMode, int type){
	    // Negative events are logged and add nothing; unknown non-negative events reach the
	    // default, score 0 and show no text.
	    if(event < 0){SaveUtils.log("addScoreForEvent No Event");return;}
	    int addScore = 5;
	    String caption = null;
		switch(event){
			
		case 0:      
				if(linearMode == 2){  				
					addScore = calcScore(15, 0) * 3;			
					caption = "base color";					
				}else{
					if(linearMode == 1){
						caption = "base line";
						addScore = calcScore(14, 0) * 2;
						
					}else{
						// size is the match length, so a match of 3 or more multiplies the capped
						// combo, while smaller sizes use it alone.
						addScore = calcScore(10, size) * 1;
						caption = "base match " + size;
					}
				}
				break;
			
			case 1: 
				caption = "4 bomb";
				addScore = calcScore(20, 0) *  5;
				break;
				
			case 2: 
				caption = "linr bomb";
				addScore = calcScore(20, 0) *  5;
				break;
				
			case 3: 
				caption = "color bomb";
				addScore = calcScore(20, 0) * 10;
				break;
			
			case 4: 
				caption = "clear fill";
				addScore = 5;
				break;
				
			case 5:
				caption = "clear lock";
				addScore = 7;
				break;
				
			case 6:
				caption = "clear break";
				addScore = 5;
				break;
				
			case 7:
				caption = "clear color break";
				addScore = 10;
				break;
				
			case 8:
				caption = "move";
				addScore = 20;
				break;
				
			case 9:
				caption = "collect object";
				addScore = 10;
				break;
			case 10:
				caption = "basket";
				addScore = 10;
				break;
			case 11:
				caption = "kill spider";
				addScore = 10;
				break;
		default:addScore = 0;
		}
		
		if(addScore > 0){
			addScore(addScore);
			if(getListener() != null)getListener().showColoredText(addScore, boardRow, boardCol, Cookie.colorFor(type), caption);
		}
		
	}

	/**
	 * rowOf and colOf return their argument unchanged.
	 */
	private int rowOf(int board_index){
		return board_index;
	}
	
	private int colOf(int board_index){
		return board_index;
	}  

	public int getCombo() {
		return combo;
	}

	public void setCombo(int combo) {
		this.combo = combo;
	}

	public void onFlagCleared(int row, int column, int flags, boolean scoreOnMatch) {
		if(scoreOnMatch){
			int event = -1;
			// Flags without a case leave event -1, which addEventScore only logs.
			switch(flags){
			case 2: 	
			case 4:
			case 2097152: 
			case 4194304: event = 6;break;
			case 8: event = 5;break;
			case 16: 	
			case 1048576: event = 4;break;
			case 8192: event = 11;break;
			}    
			
			addEventScore(event, rowOf(row), colOf(column), 0, 0, 0);
		}
	}	

	public void setListener(EffectListener listener) {
		this.listener = listener;
	}

	private EffectListener getListener() {
		return listener;
	}

	public void onCookieCleared(Cookie cookie, int row, int column, int mode, boolean scoreOnEvent){
		if(scoreOnEvent)addEventScore(0, rowOf(row), colOf(column), 0, mode, cookie.getType());		
	}
	
	public void onBonusCleared(Cookie cookie, int boardRow, int boardCol, boolean scoreOnMatch){
		
		if(scoreOnMatch){
			int event = -1;
			int colorType = 0;
			
			switch(cookie.getMode()){
				
			case 1:
			case 2: 
				event = 1;
				colorType = cookie.getType();
				break;
			
			case 5:
				event = 3;
				break;
			
			case 6:
				event = 2;
				break;
			
			}
			addEventScore(event, rowOf(boardRow), colOf(boardCol), 0, 0, colorType);
		}

		
	}  
	
	public void onMatch(Board board, MatchList list, boolean scoreOnMatch) {
		
		if(scoreOnMatch && list.size > 0){
			
			// The middle coordinate positions the floating text; for a list of 5 that is index 2.
			Coord co = (Coord) list.get(list.size/2);
			
			int row = co.row;
			int col = co.col;
			int colorType = 0;
			
			// Takes the first cell type in 1 to 6 as the text color; if none is found, the last
			// cell's type is used.
			for(int x = 0; x < list.size; x++){
				co = (Coord) list.get(x);
				Cookie c = board.getCell(co.row, co.col);
				colorType = c.getType();
				if(colorType >= 1 && colorType <= 6)break;
			}   
		    	
		    addEventScore(0, row, col, list.size, 0, colorType);			
		}
	} 

	@Override
	public void read(DataInputStream dis) throws IOException {
		clear();
		dis.readInt();		
		setScore(dis.readInt());
		setCombo(dis.readInt());
		setBonus(dis.readInt());
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		dos.writeInt(0);
		dos.writeInt(getScore());
		dos.writeInt(getCombo());
		dos.writeInt(getBonus());
	}

	public void resetCombo() {
		combo = 0;
		
	}  

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Type 7 scores event 9 with no color, types 1 to 6 score event 10 tinted by their own type,
	 * and other types score nothing.
	 */
	public void onSingleCleared(int boardRow, int boardCol, int type, boolean scoreOnMatch) {
		if(scoreOnMatch){
			if(type == 7)addEventScore(9, rowOf(boardRow), colOf(boardCol), 0, 0, 0);
			else if(type >= 1 && type <= 6){				
				addEventScore(10, rowOf(boardRow), colOf(boardCol), 0, 0, type - 1 + 1);
			}
		}
	}

	public void nextStep() {
		combo++;
	}

	public void addScore(int amount){
		score+=amount;
	}

	public int getScore() {
		return score;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	/**
	 * Adds 100 to score, not to bonus.
	 */
	public void addBigBonus() {
		score+=100;
		
	} 

	public int getBonus() {
		return bonus;
	}

	public void reset() {
		resetCombo();
		setScore(0);
		setBonus(0);		
	}

	public void clear() {
		reset();
	}

}

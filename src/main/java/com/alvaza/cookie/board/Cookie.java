/*
 * Models one board piece: its color type, its bonus mode, status flags used while resolving
 * matches and drops, and a list of board coordinates collected for it. Static helpers map types to
 * display colors and compare entry lists. read and write persist part of the state in a fixed
 * field order, and reset clears the per-turn state while leaving frozen and column alone; the
 * inherited Actor fields carry the drawing state.
 */
package com.alvaza.cookie.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.alvaza.cookie.Persistable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Cookie extends Actor implements Persistable {
	
	private int type;
	private int mode;
	private boolean marked;
	private boolean flagged;
	private boolean locked;
	private boolean frozen;
	// queued for detonation by a colour bomb combo
	private boolean triggered;
	private boolean detonated;
	private boolean delayed;
	// moved or spawned by the last drop, for the fall animation
	private boolean moving;
	private boolean sliding;
	private int column;
	private int order;
	
	private Array<Coord> entries = new Array<Coord>(16);

	/**
	 * reset leaves frozen untouched, so the constructor clears it separately.
	 */
	public Cookie() {
		reset(null);
		setMode(0);
		setFlagged(false);
		setLocked(false);
		setFrozen(false);
	}
	
	/**
	 * Walks consecutive pairs and compares their row fields, returning false at the first
	 * difference; a list of zero or one entries returns true.
	 */
	public static boolean allSameType(Array<Coord> entries){
		for(int i = 0; i < entries.size - 1; i++){
			if(entries.get(i).row != entries.get(i+1).row)return false;
		}
		return true;
	}
	
	/**
	 * Types 1 to 6 each get their own color. Every other type, including 0 and 7, falls back to
	 * Color.WHITE.
	 */
	public static Color colorFor(int type){
		// The shared static Color constants are returned, not copies, so a caller that changes a
		// returned Color changes it everywhere.
		Color c = Color.WHITE;
		switch(type){
			case 1:
				c = Color.RED;
				break;
			case 2:
				c = Color.GREEN;
				break;
			case 3:
				c = Color.BLUE;
				break;
			case 4:
				c = Color.YELLOW;
				break;
			case 5:
				c = Color.PURPLE;
				break;
			case 6:
				c = Color.ORANGE;
				break;
		}
		return c;
	}
	
	public int getPoints(){
		return entries == null ? 0 : entries.size;
	}
	
	private void setOrder(int order) {
		this.order = order;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	public void setBonus(int mode, int type){
		reset(null);
		setMode(mode);
		// A type of zero or below is replaced by 1, so a bonus set here always carries a color
		// type.
		setType(type > 0 ? type : 1);
	}

	/**
	 * The order value is stored only when the list already holds exactly one entry, that is, when
	 * the second entry is added; other calls ignore it.
	 */
	public void addEntry(int row, int col, int order) {
		
		if(entries.size == 1){
			setOrder(order);
		}
		
		entries.add(new Coord(row, col));
	}

	public void addEntry(Coord coord, int order) {
		if(entries.size == 1){
			setOrder(order);
		}
		
		entries.add(coord);		
	}

	/**
	 * Entries are added as the same Coord objects, not copies. The cast makes the call resolve to
	 * Actor's copyFrom instead of recursing into this overload.
	 */
	public void copyFrom(Cookie co) {
		if(co == null)return;
		
		setType(co.getType());
		setMarked(co.isMarked());
		setMode(co.getMode());
		setColumn(co.getColumn());
		setFlagged(co.isFlagged());
		clearEntries();
		getEntries().addAll(co.getEntries());		
		setOrder(co.getOrder());
		copyFrom((Actor) co);
		setLocked(co.isLocked());
		setFrozen(co.isFrozen());
		setTriggered(co.isTriggered());
		setDetonated(co.isDetonated());
		setDelayed(co.isDelayed());
		setMoving(co.isMoving());
		setSliding(co.isSliding());
	}

	@Override
	public void read(DataInputStream dis) throws IOException {
		resetState();
		// Skips the leading int that write stores as 0.
		dis.readInt();		
		setType(dis.readInt());
		setMode(dis.readInt());
		setMarked(dis.readBoolean());
		setFlagged(dis.readBoolean());
		setLocked(dis.readBoolean());
		setFrozen(dis.readBoolean());
		// Passed to each addEntry, so it is stored only once a second entry is read; a cookie
		// saved with one entry comes back with order 0.
		int order = dis.readInt();

		int count = dis.readInt();		
		if(count > 0){
			for(int i = 0; i < count; i++){
				Coord co = new Coord();
				co.read(dis);
				addEntry(co, order);
			}
		}	
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {		
		// Fields must stay in the same order as read; triggered, detonated, delayed, moving,
		// sliding and column are not written.
		dos.writeInt(0);
		dos.writeInt(getType());
		dos.writeInt(getMode());
		dos.writeBoolean(isMarked());
		dos.writeBoolean(isFlagged());
		dos.writeBoolean(isLocked());
		dos.writeBoolean(isFrozen());
		dos.writeInt(getOrder());

		int count = entries.size;
		dos.writeInt(count);
		if(count > 0){
			for(int i = 0; i < count; i++)entries.get(i).write(dos);
		}
	}

	public void reset(String assetName) {
		setType(0);
		setMode(0);
		// clearEntries also resets order to 0.
		clearEntries();
		setMarked(false);
		setFlagged(false);
		setLocked(false);
		setTriggered(false);
		setDetonated(false);
		setDelayed(false);
		setMoving(false);
		setSliding(false);
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public void setBonusCreated(boolean locked, int mode) {
		setLocked(locked);
		setMode(mode);
	}
	
	public boolean matches(Cookie that){
		// Requires equal types and a valid other cookie; this cookie's own mode is not checked, so
		// a mode 5 cookie of type 3 matches a plain type 3.
		return(that != null && getType() == that.getType() && that.isValid());
	}

	public void clearEntries() {
		entries.clear();
		setOrder(0);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}
	
	public void setStartPosition(int row, int column) {
		clearEntries();
		addEntry(row, column, 0);
	}

	public boolean ignoresSwapActivation(){
		return type == 7;
	}

	public boolean isEmpty(){
		return getType() == 0;
	}

	public int getType(){
		return type;
	}

	public boolean isActive(){
		return mode > 0;
	}

	public boolean isCollectedBy(int matchFlag){
		boolean matches = false;
		// Mode 5 and mode 6 cookies are never collected; otherwise flags 256, 512, 1024 and 2048
		// select types 1, 2, 3 and 7, and any other flag matches nothing.
		if(!isModeSpecial()){
			switch(matchFlag){
			case 256:matches = getType() == 1;break;
			case 512:matches = getType() == 2;break;
			case 1024:matches = getType() == 3;break;
			case 2048:matches = getType() == 7;break;
			}
		}
		return matches;
	}

	public boolean isValid(){		
		// Valid means a color type 1 to 6 with mode 0, 1 or 2; type 0, type 7 and modes 5 and 6
		// all fail.
		return(type >= 1 && type <= 6) && (mode >= 0 && mode <= 2);
	}

	public boolean activatesOnSwap() {
		return(mode == 6 || mode == 5);
	}

	public int getMode() {
		return mode;
	}

	public boolean isModeSpecial() {
		return(isModeFive() || isModeSix());
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isFrozen(){
		return frozen;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isModeFive(){
		return mode == 5;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getColumn() {
		return column;
	}

	public boolean isMarked() {
		return marked;
	}

	public boolean isModeSix(){
		return mode == 6;
	}

	public Array<Coord> getEntries() {
		return entries;
	}

	public int getOrder() {
		return order;
	}

	public boolean isLineBonus() {
		return(mode == 2 || mode == 1);
	}

	public boolean isFlagged() {
		return flagged;
	}

	public boolean isBombType(){
		return type == 7;
	}

	public boolean isIngredient(){
		return getType() == 7;
	}

	public void resetState() {
		reset(null);
	}

	public void setTriggered(boolean triggered) {
		this.triggered = triggered;
	}

	public boolean isTriggered() {
		return triggered;
	}

	public void setDetonated(boolean detonated) {
		this.detonated = detonated;
	}

	public boolean isDetonated() {
		return detonated;
	}

	public void setDelayed(boolean delayed) {
		this.delayed = delayed;
	}

	public boolean isDelayed() {
		return delayed;
	}

	public void setMoving(boolean moving) {
		this.moving = moving;
	}

	public boolean isMoving() {
		return moving;
	}

	public void setSliding(boolean sliding) {
		this.sliding = sliding;
	}

	public boolean isSliding() {
		return sliding;
	}

}

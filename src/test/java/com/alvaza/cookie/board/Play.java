package com.alvaza.cookie.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvaza.cookie.effects.CellEffectManager;
import com.badlogic.gdx.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives a Board the way the play screen does (start, swap, settle, after a move, boosters) and
 * records what its listeners hear: "sound n", "effect k", "text points caption",
 * "rect x,y,w,h".
 */
class Play implements BoardListener, CellChangeListener {
	final Board board = new Board();
	final int[] layers = new int[6];
	final List<String> heard = new ArrayList<>();

	interface XY {
		boolean at(int x, int y);
	}

	Play() {
		board.setListeners(new CellEffectManager(null, 9, 9), this);
		board.getEffects().getTimer().setListener(this);
	}

	Play(String name) {
		this(name, 0);
	}

	/** A shipped level; a seed above 0 replaces the level's own. */
	Play(String name, long seed) {
		this();
		Level level = Level.loadLevelFile(new LevelManager().levelNamePath(name));
		if (seed > 0) level.setRand(seed);
		board.loadLayout(level);
		assertTrue(board.shuffleBoard(false));
	}

	GameTarget target() {
		return board.getEffects();
	}

	int score() {
		return target().getTimer().getScore();
	}

	Cookie at(int x, int y) {
		return board.getCell(x, y);
	}

	/** A kept swap played to its end: as afterMove. */
	int turn(int x1, int y1, int x2, int y2) {
		assertEquals(2, move(x1, y1, x2, y2));
		settle();
		return afterMove();
	}

	/** A swap up to its first resolve, before anything falls: 0 refused, 1 no match, 2 kept. */
	int move(int x1, int y1, int x2, int y2) {
		if (!board.canMove(x1, y1, true) || !board.canMove(x2, y2, true)) return 0;
		MatchFinder m = board.trySwap(x1, y1, x2, y2, false);
		if (m == null) return 0;
		if (m.size == 0) return 1;
		board.swapCells(x1, y1, x2, y2);
		target().decrementMoves();
		board.resolveMatches(board.findMatches(false, x1, y1, x2, y2), new SwapMove(x1, y1, x2, y2), true, true, false, 0,
				false, 0);
		return 2;
	}

	/** One cascade step: what is matched now is resolved. */
	boolean resolve() {
		MatchFinder m = board.findAllMatches();
		if (m.size > 0) board.resolveMatches(m, null, false, true, false, 0, false, 0);
		return m.size > 0;
	}

	void settle() {
		do {
			board.dropAndFill(false, false);
		} while (resolve());
	}

	/** 1 won, -1 lost, 0 play on (reshuffled when no move was left). */
	int afterMove() {
		board.applyScoring(this, this);
		board.settleSprites();
		target().setLocked(board.getRules().countTypes(layers));
		if (target().canFinish()) return 1;
		if (target().noMovesLeft()) return -1;
		if (board.runSwapEdges().size == 0) assertTrue(board.refillBoard(false, true));
		return 0;
	}

	/** Booster 1 spoon, 2 knife, 3 scapula on a cell, up to its resolve (settle and afterMove follow). */
	void booster(int mode, int x, int y) {
		board.resolveMatches(board.findHintMatches(x, y), null, true, true, true, 0, true, mode);
	}

	/**
	 * Every plain cookie gets colour (x + 2y) % 4 + 1: nothing matches and no swap would, so only
	 * what a test puts in colour 5 plays. Specials stay.
	 */
	Play paint() {
		for (int x = 0; x < board.getWidth(); x++)
			for (int y = 0; y < board.getHeight(); y++)
				if (!at(x, y).isEmpty() && !at(x, y).isActive()) at(x, y).setBonus(0, (x + 2 * y) % 4 + 1);
		return this;
	}

	/** A cookie of this bonus mode and type on each cell x1, y1, x2, y2 ... */
	Play put(int mode, int type, int... xy) {
		for (int i = 0; i < xy.length; i += 2)
			at(xy[i], xy[i + 1]).setBonus(mode, type);
		return this;
	}

	/** The open cells as rows of 'o' where f holds and '.' elsewhere. */
	String map(XY f) {
		StringBuilder s = new StringBuilder();
		for (int y = 0; y < board.getHeight(); y++) {
			for (int x = 0; x < board.getWidth(); x++)
				s.append(!board.isFree(x, y) ? ' ' : f.at(x, y) ? 'o' : '.');
			s.append('\n');
		}
		return s.toString();
	}

	String empties() {
		return map((x, y) -> at(x, y).isEmpty());
	}

	int[][] types() {
		int[][] t = new int[9][9];
		for (int x = 0; x < board.getWidth(); x++)
			for (int y = 0; y < board.getHeight(); y++)
				t[x][y] = at(x, y).getType();
		return t;
	}

	byte[] save() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		board.write(new DataOutputStream(b));
		return b.toByteArray();
	}

	static Play load(byte[] data) throws IOException {
		Play p = new Play();
		p.board.read(new DataInputStream(new ByteArrayInputStream(data)));
		return p;
	}

	@Override
	public void onSwap(int x1, int y1, int x2, int y2) {
	}

	@Override
	public void onProgress(int step) {
		heard.add("sound " + step);
	}

	@Override
	public void onEffect(int kind, int x, int y, Integer delay) {
		heard.add("effect " + kind);
	}

	@Override
	public void showColoredText(int points, int x, int y, Color color, String caption) {
		heard.add("text " + points + " " + caption);
	}

	@Override
	public void onCellUpdate(int x, int y, int w, int h, int columns, int rows) {
		heard.add("rect " + x + "," + y + "," + w + "," + h);
	}
}

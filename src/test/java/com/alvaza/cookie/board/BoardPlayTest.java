/*
 * Loads shipped levels by index or name and plays them through Play, checking set-up, possible
 * moves and reshuffles, hints, score and combo, goal counters, moves, stars, and the win or loss
 * that afterMove and turn report. Boards are painted, then given cells with put(mode, colour,
 * coordinate pairs), so each test decides exactly which runs exist. resolve, move and turn then
 * run the board, while heard collects the sounds, effects and texts sent on the way. The last test
 * also records completed levels in GameProgress and BonusData.
 */
package com.alvaza.cookie.board;

import static org.junit.Assert.*;

import com.alvaza.cookie.Prefs;
import com.alvaza.cookie.data.BonusData;
import com.alvaza.cookie.data.GameProgress;
import com.badlogic.gdx.utils.Array;

import org.junit.Before;
import org.junit.Test;

/** A level played from its shipped file: set-up, moves, hints, score, goals, stars, the end. */
public class BoardPlayTest {

	@Before
	public void setUp() throws Exception {
		Prefs.start();
	}

	/**
	 * Turns a level index into its file name through LevelManager; index 0 is t001, as the win
	 * test shows.
	 */
	private static String name(int index) {
		return LevelManager.levelName(new LevelId(index));
	}

	/**
	 * Reads the level file directly, so the raw level can be compared with the board Play builds
	 * from the same name.
	 */
	private static Level level(int index) {
		return Level.loadLevelFile(new LevelManager().levelNamePath(name(index)));
	}

	@Test
	public void everyShippedLevelStartsFilledWithoutAReadyMatchAndWithAMove() {
		// Twenty shipped levels, indices 0 to 19.
		for (int i = 0; i < 20; i++) {
			Level level = level(i);
			Play p = new Play(name(i));
			Board b = p.board;
			assertEquals(name(i), 0, b.findAllMatches().size);
			assertTrue(name(i), b.runSwapEdges().size > 0);
			// Width and height are packed as width*10+height so one assertion checks both; for
			// example, 8 columns and 9 rows compare as 89.
			assertEquals(level.getBoardColumn() * 10 + level.getBoardRow(), b.getWidth() * 10 + b.getHeight());
			for (int x = 0; x < b.getWidth(); x++)
				for (int y = 0; y < b.getHeight(); y++) {
					// Cells that are not free are skipped. A free cell is empty exactly where the
					// level marks or blocks it, and a filled cell starts in the special mode the
					// level gives it.
					if (!b.isFree(x, y)) continue;
					assertEquals(name(i) + " " + x + "," + y, b.isMarked(x, y) || b.isBlockedAt(x, y), p.at(x, y).isEmpty());
					if (!p.at(x, y).isEmpty()) assertEquals(level.getSpecialType(x, y), p.at(x, y).getMode());
				}
			// The target takes its moves, flags and score thresholds straight from the file.
			assertEquals(level.getMaxMoves(), p.target().getMoves());
			assertEquals(level.getState(), p.target().getFlags());
			assertArrayEquals(level.getTarget(), p.target().getThresholds());
		}
	}

	@Test
	public void possibleMovesAreListedAndABoardWithoutOneIsReshuffled() {
		// After paint() the board has no possible swap. Three colour-5 cells give exactly one
		// swap, 3,3 to 3,4, whose first match counts three cells.
		Play p = new Play("t007").paint();
		assertEquals(0, p.board.runSwapEdges().size);
		p.put(0, 5, 1, 4, 2, 4, 3, 3);
		Array moves = p.board.runSwapEdges();
		assertEquals(1, moves.size);
		SwapMove m = (SwapMove) moves.get(0);
		assertEquals("3,3 3,4 3", m.from.row + "," + m.from.col + " " + m.to.row + "," + m.to.col + " " + m.effects[0].getCount());
		// The repainted board again has no move, but it keeps a mode-1 bomb at 0,0 and the
		// colour-7 cell at 5,5 that the last assertion treats as an ingredient.
		p.paint().put(1, 5, 0, 0).put(0, 7, 5, 5);
		assertEquals(0, p.board.runSwapEdges().size);
		// afterMove returns 0, so play goes on, and it reshuffles the moveless board into one with
		// a move and no ready match.
		assertEquals(0, p.afterMove());
		assertTrue(p.board.runSwapEdges().size > 0);
		assertEquals(0, p.board.findAllMatches().size);
		assertTrue("specials and ingredients stay", p.at(0, 0).getMode() == 1 && p.at(5, 5).isIngredient());
	}

	@Test
	public void hintsShowACellTheSpecialsAndEachTutorialSwap() {
		// Specials are placed as mode 1 at 0,0, mode 6 at 5,5 and mode 5 at 2,6. A hint for one
		// cell gives a single list starting at that cell, while -1,-1 asks for every special.
		Play p = new Play("t007").paint().put(1, 5, 0, 0).put(6, 5, 5, 5).put(5, 5, 2, 6);
		MatchFinder one = p.board.findHintMatches(2, 3);
		assertEquals(1, one.size);
		assertEquals(new Coord(2, 3), ((MatchList) one.get(0)).get(0));
		MatchFinder all = p.board.findHintMatches(-1, -1);
		assertEquals(3, all.size);
		int[][] order = { { 2, 6 }, { 5, 5 }, { 0, 0 } };
		for (int i = 0; i < 3; i++)
			assertEquals("colour bombs, area bombs, then line bombs", new Coord(order[i][0], order[i][1]), ((MatchList) all.get(i)).get(0));

		// Levels 0 to 4 are tutorials; each is played by following its hints until no steps
		// remain.
		for (int i = 0; i < 5; i++) {
			LevelManager levels = new LevelManager();
			levels.setCurrent(new LevelId(i));
			assertTrue(levels.isTutorialLevel());
			p = new Play(name(i));
			Hints hints = new Hints(p.board.getRules().getTutorial());
			do {
				hints.updateHints(p.board);
				assertTrue(name(i) + " step " + hints.getCurrentStep(), hints.canHint());
				assertTrue(hints.getHintIndex() >= 0);
				// continue in a do-while jumps to the hasSteps() check, so a step that hints a
				// special piece is passed without a swap.
				if (hints.isSpecialPiece()) continue;
				// Plays the first possible swap the hints name. If none matches, hinted stays null
				// and the next assertion fails.
				SwapMove hinted = null;
				for (Object o : p.board.runSwapEdges())
					if (hinted == null && hints.hasSwap(((SwapMove) o).from.row, ((SwapMove) o).from.col, ((SwapMove) o).to.row,
							((SwapMove) o).to.col))
						hinted = (SwapMove) o;
				assertTrue(hints.hasCoord(hinted.from.row, hinted.from.col) && hints.hasCoord(hinted.to.row, hinted.to.col));
				p.turn(hinted.from.row, hinted.from.col, hinted.to.row, hinted.to.col);
			} while (hints.hasSteps());
		}
		LevelManager levels = new LevelManager();
		levels.setCurrent(new LevelId(5));
		assertFalse(levels.isTutorialLevel());
	}

	@Test
	public void theScoreGrowsWithTheComboWhichStartsAgainWithEachMove() {
		// The scores trace the combo. The move's three cells give 3. The next run of three in the
		// cascade counts 3 x 2 = 6, reaching 9, and the third counts 3 x 3 = 9, reaching 18 with
		// combo 3. A new move starts the combo at 1, so three cells add 3, reaching 21.
		Play p = new Play("t007").paint().put(0, 5, 1, 4, 2, 4, 3, 3);
		p.move(3, 3, 3, 4);
		assertEquals(3, p.score());
		assertTrue(p.heard.contains("text 3 base match 3"));
		p.put(0, 5, 0, 0, 1, 0, 2, 0).resolve();
		assertEquals("second step of the cascade", 9, p.score());
		p.put(0, 5, 5, 0, 6, 0, 7, 0).resolve();
		assertEquals(18, p.score());
		assertEquals(3, p.target().getTimer().getCombo());
		assertTrue("combo 3 text", p.heard.contains("effect 0"));
		p.put(0, 5, 1, 6, 2, 6, 3, 5).move(3, 5, 3, 6);
		assertEquals("the next move keeps the score", 21, p.score());
		assertEquals(1, p.target().getTimer().getCombo());
	}

	@Test
	public void goalsCountColoursBasketCollectsAndSpecialsUsed() {
		// Three colour-3 cells are counted under index 2, and that colour's remaining goal drops
		// to 17.
		Play p = new Play("t007").paint().put(0, 3, 0, 0, 1, 0, 2, 0);
		p.resolve();
		assertEquals(3, p.target().getTracker().getCollected()[2]);
		assertEquals(17, p.target().getTargetCount(2));

		p = new Play("t016").paint().put(0, 4, 0, 6, 2, 6, 4, 6, 6, 6).put(0, 5, 1, 6, 3, 6, 5, 6, 7, 6).put(0, 1, 0, 6).put(0, 3, 2, 6);
		p.resolve();
		// Six counters are compared in one string; two basket texts are heard as well.
		int[] got = p.target().getTracker().getCollected();
		assertEquals("red and blue, each in its colour and its basket", "1 0 1 1 0 1", got[0] + " " + got[1] + " " + got[2] + " "
				+ got[17] + " " + got[18] + " " + got[19]);
		assertEquals(2, p.heard.stream().filter("text 10 basket"::equals).count());
		assertTrue(p.heard.contains("sound 6"));

		p = new Play("t004").paint();
		// A kept swap returns 2. On t004 it fires an area bomb, counted under index 8, and the
		// goal is not yet complete.
		assertEquals(2, p.move(1, 2, 1, 3));
		assertEquals("the area bomb used", 1, p.target().getTracker().getCollected()[8]);
		assertFalse(p.target().getTracker().isComplete());
	}

	@Test
	public void ingredientsOnlyLeaveThroughTheBasketBelowThem() {
		// The run 2,2 to 2,4 fires the mode-2 bomb at 2,3. Its blast empties 1,3 but leaves the
		// ingredient at 0,3, while the ingredient at 3,4 leaves the board and is counted under
		// index 6.
		Play p = new Play("t008").paint().put(0, 7, 3, 4, 0, 3).put(2, 5, 2, 3).put(0, 5, 2, 2, 2, 4);
		p.resolve();
		assertTrue("a line blast passes over an ingredient", p.at(0, 3).isIngredient() && p.at(1, 3).isEmpty());
		assertTrue(p.at(3, 4).isEmpty());
		assertEquals(1, p.target().getTracker().getCollected()[6]);
		assertTrue(p.heard.contains("sound 6") && p.heard.contains("text 10 collect object"));
		// Booster 1 on 0,3 also leaves the ingredient. Later, an ingredient placed at 5,4 is
		// collected and afterMove reports 1, the win.
		p.booster(1, 0, 3);
		assertTrue("a spoon does not take it either", p.at(0, 3).isIngredient());
		p.put(0, 7, 5, 4);
		p.resolve();
		assertEquals(1, p.afterMove());
	}

	@Test
	public void movesAreUsedByKeptSwapsOnlyAndRunOut() {
		// Level t001 starts with 15 moves. The refused swap and the undone one cost nothing. The
		// kept one costs one, and addMoves adds five, so 15 - 1 + 5 = 19 with one move used.
		Play p = new Play("t001").paint().put(0, 5, 1, 4, 2, 4, 3, 3);
		assertEquals(15, p.target().getMoves());
		p.move(0, 0, 2, 0);
		p.move(5, 5, 6, 5);
		assertEquals(15, p.target().getMoves());
		p.move(3, 3, 3, 4);
		p.target().addMoves();
		assertEquals(19, p.target().getMoves());
		assertEquals(1, p.target().getMovesUsed());
		// With a single move left, a kept swap leaves none.
		p.target().setMoves(1);
		p.put(0, 5, 1, 1, 2, 1, 3, 0).move(3, 0, 3, 1);
		assertTrue(p.target().noMovesLeft());
		p.target().setMoves(12);
		p.target().computeExtraMoves();
		assertEquals("a leftover-move bonus for every five", 3, p.target().getExtraMoves());
	}

	@Test
	public void starsComeFromTheLevelsTargets() {
		// Scores add up to 199, 200, 400, 699 and 700. Against thresholds 200, 400 and 700 they
		// give 0, 1, 2, 2 and 3 stars, so a star counts as soon as its threshold is reached
		// exactly.
		Play p = new Play("t005");
		assertArrayEquals(new int[] { 200, 400, 700 }, p.target().getThresholds());
		int[] steps = { 199, 1, 200, 299, 1 };
		int[] stars = { 0, 1, 2, 2, 3 };
		for (int i = 0; i < steps.length; i++) {
			p.target().getTimer().addScore(steps[i]);
			assertEquals(stars[i], p.target().getStarCount());
		}
	}

	@Test
	public void aLevelIsWonOrLostAndAWinIsRecorded() {
		Play p = new Play("t001");
		// t001's first target is 40: a score of 39 keeps play going (0), and one more point wins
		// (1).
		p.target().getTimer().addScore(39);
		assertEquals(0, p.afterMove());
		p.target().getTimer().addScore(1);
		assertEquals("score only: the first target", 1, p.afterMove());

		p = new Play("t001").paint().put(0, 5, 1, 4, 2, 4, 3, 3);
		// With one move left, a kept swap that does not win makes turn return -1, the loss.
		p.target().setMoves(1);
		assertEquals(-1, p.turn(3, 3, 3, 4));

		p = new Play("t009");
		assertEquals(0, p.afterMove());
		// Removing flag 6 from every cell of the 8 by 8 board meets t009's goal.
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++)
				p.board.getRules().removeFlag(x, y, 6, null);
		assertEquals("layers: all cleared", 1, p.afterMove());

		LevelManager levels = new LevelManager();
		levels.setCurrent(new LevelId(0));
		// Completing level 0 with 1234 points in 2 moves records that best score, those best moves
		// and one attempt. It marks only visited[0][1] and moves the last level to t002. Level 0
		// earns no level coins. The first win of level 10 earns 20, and after the counter is set
		// back to 0, a second win earns none.
		levels.completeLevel(levels.getCurrent(), 1234, 2, true);
		GameProgress progress = GameProgress.getInstance();
		assertEquals("1234 2 1", progress.getLevel("t001").getBestScore() + " " + progress.getLevel("t001").getBestMoves() + " "
				+ progress.getLevel("t001").getAttempts());
		assertTrue(LevelManager.visited[0][1]);
		assertFalse(LevelManager.visited[0][2]);
		assertEquals("t002", progress.getLastLevel());
		assertEquals(0, BonusData.getInstance().getEarnLevelCoins());
		levels.completeLevel(new LevelId(10), 500, 1, true);
		assertEquals("first win of a bonus level", 20, BonusData.getInstance().getEarnLevelCoins());
		BonusData.getInstance().setEarnLevelCoins(0, true);
		levels.completeLevel(new LevelId(10), 600, 2, true);
		assertEquals(0, BonusData.getInstance().getEarnLevelCoins());
	}
}

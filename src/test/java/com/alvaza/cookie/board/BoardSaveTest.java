/*
 * Checks that a board written to bytes and read back is the same game and keeps playing
 * identically, and that a seeded level deals the same start each time. Both tests drive boards
 * through Play. state() turns a whole game into one string, so a single assertEquals compares two
 * games. Prefs.start() runs before each test.
 */
package com.alvaza.cookie.board;

import static org.junit.Assert.*;

import com.alvaza.cookie.Prefs;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** A game kept and restored, and the seeded randomness that lets it go on the same way. */
public class BoardSaveTest {

	@Before
	public void setUp() throws Exception {
		Prefs.start();
	}

	/** Everything a player could notice of a game. */
	private static String state(Play p) {
		Board b = p.board;
		GameTarget t = p.target();
		// The cells are read column by column: for each x, every y in turn, giving type, mode, an
		// L when locked, and the raw grid value.
		StringBuilder s = new StringBuilder(b.getWidth() + "x" + b.getHeight() + " ");
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++)
				s.append(p.at(x, y).getType()).append(p.at(x, y).getMode()).append(p.at(x, y).isLocked() ? "L" : "")
						.append(':').append(b.getGrid()[x][y]).append(' ');
		// The random generator's state is included, so games that look alike but would draw
		// differently still compare unequal.
		return s + " moves " + t.getMoves() + "/" + t.getStart() + " flags " + t.getFlags() + " score " + t.getTimer().getScore()
				+ " combo " + t.getTimer().getCombo() + " stars " + Arrays.toString(t.getThresholds()) + " goals "
				+ Arrays.toString(t.getTracker().getTargets()) + Arrays.toString(t.getTracker().getCollected()) + " saved "
				+ b.getSavedScore() + "/" + b.getSavedMoves() + " blocks " + b.getRules().countActiveBlocks() + " rand "
				+ b.getRules().getRand();
	}

	private static void firstMove(Play p) {
		// Both games take the first swap runSwapEdges lists, so equal boards and equal random
		// states make the same move.
		SwapMove m = (SwapMove) p.board.runSwapEdges().get(0);
		p.turn(m.from.row, m.from.col, m.to.row, m.to.col);
	}

	@Test
	public void aBoardWrittenAndReadBackIsTheSameGameAndGoesOnTheSame() throws Exception {
		Play p = new Play("t017", 7);
		firstMove(p);
		firstMove(p);
		p.board.captureStats();
		Play q = Play.load(p.save());
		assertEquals(state(p), state(q));
		firstMove(p);
		firstMove(q);
		assertEquals("the random draws go on where they were", state(p), state(q));
		Play tutorial = new Play("t001");
		assertNotNull(tutorial.board.getRules().getTutorial());
		// A save from a game without a tutorial, read over a tutorial level, must clear the
		// tutorial and not keep the old one.
		tutorial.board.read(new java.io.DataInputStream(new java.io.ByteArrayInputStream(p.save())));
		assertNull("a game without a tutorial read over one shows none", tutorial.board.getRules().getTutorial());
	}

	@Test
	public void theSameSeedGivesTheSameBoardAndARestartGivesItAgain() {
		Play a = new Play("t007", 99), b = new Play("t007", 99);
		int[][] start = a.types();
		assertArrayEquals(start, b.types());
		// Seed 100 against 99 shows the seed really drives the deal.
		assertFalse(Arrays.deepEquals(start, new Play("t007", 100).types()));
		firstMove(a);
		firstMove(b);
		assertArrayEquals(a.types(), b.types());
		// Shuffling the played board again deals the seed's first board, 25 moves and zero score,
		// as a restart does.
		assertTrue(a.board.shuffleBoard(false));
		assertArrayEquals(start, a.types());
		assertEquals(25, a.target().getMoves());
		assertEquals(0, a.score());
	}
}

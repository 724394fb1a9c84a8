/*
 * Checks the board rules one at a time on shipped levels: swaps kept, undone or refused, the runs
 * found and the specials they make, and how each special fires alone and in pairs. It also covers
 * layers, webs, blocks, the moving pieces, the fall and refill, and the MatchStats, MatchFinder
 * and Level state used beneath them. Most tests build a Play, place cells with put(mode, colour,
 * coordinate pairs) and run move, turn or resolve. They then compare the emptied cells with
 * p.map(predicate), and the sounds, effects and texts with p.heard. move returns 0 for a refused
 * swap, 1 for a swap undone because it made no match, and 2 for a kept swap.
 */
package com.alvaza.cookie.board;

import static org.junit.Assert.*;

import com.alvaza.cookie.Prefs;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the board, played on shipped levels as the play screen drives them. The
 * boards are painted in colours 1-4 without a match or a move; colour 5 is what a test plays with.
 */
public class BoardRulesTest {

	@Before
	public void setUp() throws Exception {
		Prefs.start();
	}

	@Test
	public void aSwapIsKeptWhenItMatchesUndoneWhenNotAndRefusedAcrossCells() {
		// Colour-5 cells sit at 1,4, 2,4 and 3,3, so only swapping 3,3 with 3,4 completes a run.
		Play p = new Play("t007").paint().put(0, 5, 1, 4, 2, 4, 3, 3);
		int[][] before = p.types();
		assertEquals("not neighbours", 0, p.move(0, 0, 2, 0));
		assertEquals("diagonal", 0, p.move(0, 0, 1, 1));
		// 5,5 and 6,5 are neighbours but make no match, so the swap is undone: the types return to
		// before and the 25 moves are untouched.
		assertEquals(1, p.move(5, 5, 6, 5));
		assertArrayEquals(before, p.types());
		assertEquals(25, p.target().getMoves());
		// The kept swap costs one move. The cell it moved from takes 3,4's old type, and the run
		// 1,4 to 3,4 is emptied.
		assertEquals(2, p.move(3, 3, 3, 4));
		assertEquals(24, p.target().getMoves());
		assertEquals(before[3][4], p.at(3, 3).getType());
		assertEquals(p.map((x, y) -> y == 4 && x >= 1 && x <= 3), p.empties());
	}

	@Test
	public void runsOfThreeOrMoreAcrossAndDownAreMatched() {
		// Places runs of three, four and three, plus a lone pair at 1,7 and 2,7 that is not a
		// match.
		Play p = new Play("t007").paint().put(0, 5, 0, 0, 1, 0, 2, 0, 6, 2, 6, 3, 6, 4, 3, 6, 4, 6, 5, 6, 6, 6, 1, 7, 2, 7);
		MatchFinder m = p.board.findAllMatches();
		StringBuilder runs = new StringBuilder();
		for (Object o : m) {
			for (Object c : (MatchList) o)
				runs.append(((Coord) c).row).append(',').append(((Coord) c).col).append(' ');
			runs.append("| ");
		}
		assertEquals("0,0 1,0 2,0 | 3,6 4,6 5,6 6,6 | 6,2 6,3 6,4 | ", runs.toString());
		p.resolve();
		assertTrue("two of a kind stay", !p.at(1, 7).isEmpty() && !p.at(2, 7).isEmpty());
		assertTrue(p.at(0, 0).isEmpty() && p.at(6, 4).isEmpty() && p.at(4, 6).isEmpty());
		// resolve() clears the runs. The four-long run, not made by a swap, leaves a mode-1 bomb
		// at its first cell, 3,6.
		assertEquals("four made in a cascade: a line bomb at its first cell", 1, p.at(3, 6).getMode());
		assertTrue(p.heard.contains("sound 7"));
	}

	@Test
	public void fourAcrossFourDownFiveAndLOrTMakeTheirSpecialAtTheSwappedCell() {
		// Each shape is completed by the colour-5 cell swapped from 3,3 into 3,4: four along x
		// gives mode 1, four along y gives mode 2, five gives mode 5, and the two L or T shapes
		// give mode 6. The special appears locked at 3,4, and every other cell of the shape
		// empties.
		int[][] shapes = { { 1, 4, 2, 4, 4, 4 }, { 3, 5, 3, 6, 3, 7 }, { 1, 4, 2, 4, 4, 4, 5, 4 }, { 1, 4, 2, 4, 3, 5, 3, 6 },
				{ 2, 4, 4, 4, 3, 5, 3, 6 } };
		int[] modes = { 1, 2, 5, 6, 6 };
		for (int i = 0; i < shapes.length; i++) {
			Play p = new Play("t007").paint().put(0, 5, shapes[i]).put(0, 5, 3, 3);
			assertEquals(2, p.move(3, 3, 3, 4));
			assertEquals("shape " + i, modes[i], p.at(3, 4).getMode());
			assertTrue(p.at(3, 4).isLocked());
			for (int j = 0; j < shapes[i].length; j += 2)
				assertTrue(p.at(shapes[i][j], shapes[i][j + 1]).isEmpty());
			assertTrue(p.heard.contains("sound 16"));
			if (modes[i] < 5) assertEquals("a line bomb keeps the run's colour", 5, p.at(3, 4).getType());
		}
	}

	@Test
	public void eachSpecialFiresItsLineItsColourOrItsArea() {
		// A mode-1 bomb swapped into a run clears the whole x == 3 line besides the run, while
		// mode 2 clears y == 4.
		Play p = new Play("t007").paint().put(0, 5, 1, 4, 2, 4).put(1, 5, 3, 3);
		p.move(3, 3, 3, 4);
		assertEquals("vertical line", p.map((x, y) -> x == 3 || y == 4 && x >= 1 && x <= 3), p.empties());
		p = new Play("t007").paint().put(0, 5, 1, 4, 2, 4).put(2, 5, 3, 3);
		p.move(3, 3, 3, 4);
		assertEquals("horizontal line", p.map((x, y) -> y == 4), p.empties());
		assertTrue(p.heard.contains("sound 17"));
		// A mode-5 bomb swapped with 4,3 clears every cell of the partner's type, 3 here, plus
		// itself. A mode-6 bomb swapped along x clears the x == 3 line.
		p = new Play("t007").paint().put(5, 5, 3, 3);
		int[][] before = p.types();
		p.move(3, 3, 4, 3);
		assertEquals("colour bomb takes the partner's colour", p.map((x, y) -> before[x][y] == 3 || x == 3 && y == 3), p.empties());
		assertTrue(p.heard.contains("sound 15"));
		p = new Play("t007").paint().put(6, 5, 3, 3);
		p.move(3, 3, 3, 4);
		assertEquals("area bomb fires along the swap", p.map((x, y) -> x == 3), p.empties());
	}

	@Test
	public void twoSpecialsSwappedTogetherCombine() {
		// Pairs of modes are placed at 3,3 and 4,3 and swapped, and each predicate is the area
		// that pair clears; two mode-5 bombs clear the whole board. Only 1+5 counts a combo, and
		// only 5+5 counts a hit.
		int[][] pairs = { { 1, 2 }, { 1, 5 }, { 1, 6 }, { 5, 5 }, { 5, 6 }, { 6, 6 } };
		Play.XY[] cleared = { (x, y) -> y == 3 || x == 4, (x, y) -> x == 0 || x == 6 || y == 3 && (x == 3 || x == 4),
				(x, y) -> x >= 3 && x <= 5, (x, y) -> true, (x, y) -> y % 2 == 1,
				(x, y) -> y >= 2 && y <= 4 || x >= 3 && x <= 5 };
		for (int i = 0; i < pairs.length; i++) {
			Play p = new Play("t007").paint().put(0, 5, 0, 0, 6, 6).put(pairs[i][0], 5, 3, 3).put(pairs[i][1], 5, 4, 3);
			assertEquals(2, p.move(3, 3, 4, 3));
			assertEquals(pairs[i][0] + "+" + pairs[i][1], p.map(cleared[i]), p.empties());
			assertTrue(p.heard.contains(i == 3 ? "effect 4" : "effect 3"));
			assertEquals("line and colour", i == 1 ? 1 : 0, p.target().getCombos());
			assertEquals("two colour bombs", i == 3 ? 1 : 0, p.target().getHits());
		}
	}

	@Test
	public void aSpecialMadeByAMatchFiresOnALaterSwap() {
		// turn returns 0: the swap is kept, the level is neither won nor lost, and a mode-1 bomb
		// is left at 3,7.
		Play p = new Play("t007", 3).paint().put(0, 5, 1, 7, 2, 7, 4, 7, 3, 6);
		assertEquals(0, p.turn(3, 6, 3, 7));
		assertEquals("a line bomb made by four across", 1, p.at(3, 7).getMode());
		// After repainting, 3,7 keeps its bomb but takes type 5, so swapping 2,6 into 2,7 makes
		// the run 1,7 to 3,7 and fires the bomb's x == 3 line.
		p.paint().put(0, 5, 1, 7, 2, 6).at(3, 7).setType(5);
		assertEquals(2, p.move(2, 6, 2, 7));
		assertEquals(p.map((x, y) -> x == 3 || y == 7 && x >= 1 && x <= 3), p.empties());
	}

	@Test
	public void layersWebsAndColourBreaksGiveWayOneHitAtATime() {
		// On t009 there are two runs of three, 2,2 to 4,2 and 2,3 to 4,3. countTypes fills six
		// counters, and resolving takes three from each of the first two.
		Play p = new Play("t009").paint().put(0, 5, 2, 2, 3, 2, 4, 2, 2, 3, 3, 3, 4, 3);
		int[] counts = new int[6];
		p.board.getRules().countTypes(counts);
		assertArrayEquals(new int[] { 20, 8, 0, 0, 0, 0 }, counts);
		p.resolve();
		assertTrue(!p.board.isAt(3, 2, 2) && p.board.isAt(3, 3, 2) && !p.board.isAt(3, 3, 4));
		p.board.getRules().countTypes(counts);
		assertArrayEquals(new int[] { 17, 5, 0, 0, 0, 0 }, counts);
		assertTrue(p.heard.contains("effect 0") && p.heard.contains("effect 1") && p.heard.contains("sound 12"));
		assertEquals(6, p.heard.stream().filter("text 5 clear break"::equals).count());

		// On t010 a cookie under flag 8 refuses to swap. The match beside it takes flag 8 off 3,3
		// and 4,3, while 0,3 keeps it.
		p = new Play("t010").paint().put(0, 5, 2, 3, 3, 3, 4, 3);
		assertEquals("a cookie in a web does not move", 0, p.move(3, 3, 3, 2));
		p.resolve();
		assertFalse(p.board.isAt(3, 3, 8) || p.board.isAt(4, 3, 8));
		assertTrue(p.board.isAt(0, 3, 8));
		assertTrue(p.heard.contains("sound 10") && p.heard.contains("text 7 clear lock"));

		// On t011 a flag-16 cell refuses to swap. The match takes flag 16 off 2,2, while 2,3 loses
		// only flag 1048576 and keeps flag 16.
		p = new Play("t011").paint().put(0, 5, 3, 2, 3, 3, 3, 4);
		assertEquals("a cookie on a colour-break layer does not move", 0, p.move(2, 2, 2, 1));
		p.resolve();
		assertFalse("the layer beside a match breaks", p.board.isAt(2, 2, 16));
		assertTrue("a double one loses one layer", p.board.isAt(2, 3, 16) && !p.board.isAt(2, 3, 1048576));
		assertTrue(p.heard.contains("sound 11") && p.heard.contains("effect 7") && p.heard.contains("text 5 clear fill"));
	}

	@Test
	public void blocksBreakUnderLineBlastsAndAFreedRectangleIsCounted() {
		// The run 1,3 to 1,5 fires the mode-2 bomb at 1,4 along y == 4, wearing each block down
		// one level. The later run 1,1 to 3,1 fires the mode-1 bombs at 3,1 and 4,1. Goal 30 is
		// met only in afterMove, which reports rect 3,4,2,4.
		Play p = new Play("t017").paint().put(1, 5, 3, 1, 4, 1).put(0, 5, 1, 3, 1, 5).put(2, 5, 1, 4);
		assertTrue(p.at(0, 4).isEmpty() && p.board.isBlockedAt(3, 4));
		p.resolve();
		assertTrue("double block becomes single", p.board.isAt(0, 4, 2097152) && !p.board.isAt(0, 4, 4194304));
		assertTrue(p.board.isAt(7, 4, 2097152) && !p.board.isBlockedAt(3, 4) && p.board.isBlockedAt(3, 5));
		assertTrue(p.heard.contains("sound 23") && p.heard.contains("effect 2"));
		p.put(0, 5, 1, 1, 2, 1).resolve();
		assertFalse(p.board.isBlockedAt(3, 7) || p.board.isBlockedAt(4, 5));
		assertFalse(p.target().getTracker().isGoalMet(30));
		p.afterMove();
		assertTrue(p.heard.contains("rect 3,4,2,4"));
		assertTrue(p.target().getTracker().isGoalMet(30));
	}

	@Test
	public void spidersMoveLeavingWebsAndDieWithTheirCookie() {
		Play p = new Play("t013");
		// t013 starts with flag 8192 at 1,1 and 5,4. settleSprites reports true and moves both one
		// cell, leaving flag 8 behind.
		assertTrue(p.board.isAt(1, 1, 8192) && p.board.isAt(5, 4, 8192));
		assertTrue(p.board.settleSprites());
		int moved = 0;
		for (Move m : p.board.getPieces()) {
			if (!m.isActive()) continue;
			moved++;
			assertEquals(1, Math.abs(m.getFromRow() - m.getToRow()) + Math.abs(m.getFromCol() - m.getToCol()));
			assertTrue(p.board.isAt(m.getFromRow(), m.getFromCol(), 8) && !p.board.isAt(m.getFromRow(), m.getFromCol(), 8192));
			assertTrue(p.board.isAt(m.getToRow(), m.getToCol(), 8192));
		}
		assertEquals(2, moved);
		assertTrue(p.heard.contains("sound 4") && p.heard.contains("sound 19"));

		// A run through 5,4 removes flag 8192 there. With flag 8 then set on all four neighbours
		// of 1,1, the piece stays put and flag 8 is set on its own cell.
		p = new Play("t013").paint().put(0, 5, 5, 3, 5, 4, 5, 5);
		p.resolve();
		assertFalse(p.board.isAt(5, 4, 8192));
		assertTrue(p.heard.contains("sound 5") && p.heard.contains("effect 5") && p.heard.contains("text 10 kill spider"));
		for (int[] d : new int[][] { { 0, 1 }, { 2, 1 }, { 1, 0 }, { 1, 2 } })
			p.board.setFlag(d[0], d[1], 8);
		p.board.settleSprites();
		assertTrue("a spider with nowhere to go webs its own cell", p.board.isAt(1, 1, 8192) && p.board.isAt(1, 1, 8));
	}

	@Test
	public void cookiesFallAcrossGapsSlideUnderOverhangsAndNewOnesComeFromSpawnPoints() {
		// getColumn values read before the fall identify each cookie afterwards. After 0,5, 6,7
		// and 3,3 are emptied: 0,3's cookie crosses a closed cell into 0,5, and 6,6 holds 6,5's
		// cookie while 6,3 stays. 6,5 gets a new marked, moving cookie, 2,2's cookie slides into
		// 3,3, and no cell stays empty.
		Play p = new Play("t014");
		Cookie[][] c = p.board.getCells();
		int acrossGap = c[0][3].getColumn(), aboveSpawn = c[6][3].getColumn(), spawnPoint = c[6][5].getColumn(),
				slider = c[2][2].getColumn();
		c[0][5].reset(null);
		c[6][7].reset(null);
		c[3][3].reset(null);
		p.board.dropAndFill(false, false);
		assertEquals("fell over the closed cell", acrossGap, c[0][5].getColumn());
		assertEquals("0,3 0,5", path(c[0][5]));
		assertEquals(spawnPoint, c[6][6].getColumn());
		assertEquals("no fall onto a spawn point", aboveSpawn, c[6][3].getColumn());
		assertTrue("new at the spawn point", c[6][5].isMarked() && c[6][5].isMoving());
		assertEquals("slid into the pocket", slider, c[3][3].getColumn());
		assertEquals("2,2 3,3", path(c[3][3]));
		assertEquals(p.map((x, y) -> false), p.empties());
	}

	/**
	 * Lists the cells a cookie entered on its way, as row,col pairs separated by spaces.
	 */
	private static String path(Cookie c) {
		StringBuilder s = new StringBuilder();
		for (Coord e : c.getEntries())
			s.append(s.length() > 0 ? " " : "").append(e.row).append(',').append(e.col);
		return s.toString();
	}

	@Test
	public void aMatchIsMeasuredAfreshEachTimeSoAGoneBombIsNoLongerSeen() {
		// A mode-1 bomb at 1,4 is part of the run 1,4 to 3,4. Once 1,4 is replaced with a plain
		// cell, the same MatchStats analysed again reports no bomb, so analyze rebuilds its result
		// on each call.
		Play p = new Play("t007").paint().put(1, 5, 1, 4).put(0, 5, 2, 4, 3, 4);
		MatchList run = new MatchList();
		for (int x = 1; x <= 3; x++)
			run.add(new Coord(x, 4));
		// The stats object is taken from a fresh SwapMove, whose effects array already holds one.
		MatchStats stats = new SwapMove(0, 0, 0, 1).effects[0];
		stats.analyze(run, p.board);
		assertTrue(stats.hasAnyBomb());
		p.put(0, 5, 1, 4);
		stats.analyze(run, p.board);
		assertFalse("the line bomb has gone from the board", stats.hasAnyBomb());
	}

	@Test
	public void runsSharingACellMergePastASwappedPair() {
		MatchFinder m = new MatchFinder();
		// The run 0,0 to 2,0, the pair 2,0 to 3,0 and the run 2,0 to 2,2 all share 2,0.
		// mergeMatches joins the two runs into five cells at index 1 and leaves the pair as its
		// own list.
		int[][] lists = { { 0, 0, 1, 0, 2, 0 }, { 2, 0, 3, 0 }, { 2, 0, 2, 1, 2, 2 } };
		for (int[] cells : lists) {
			MatchList l = new MatchList();
			for (int i = 0; i < cells.length; i += 2)
				l.add(new Coord(cells[i], cells[i + 1]));
			m.add(l);
		}
		m.mergeMatches();
		assertEquals("the pair stays apart, the runs become one", 2, m.size);
		assertEquals(5, ((MatchList) m.get(1)).size);
	}

	@Test
	public void aBoardWithoutJellyKeepsNoneFromBefore() {
		// The Level behind the board. With flag 4096 set and the state rebuilt, the cell reads as
		// cracked; with the flag removed and the state rebuilt, it does not, so rebuildState keeps
		// nothing from the previous build.
		Level level = new Play("t007").board.getRules();
		level.addFlag(3, 3, 4096);
		level.rebuildState();
		assertTrue(level.isJellyCracked(3, 3));
		level.removeFlag(3, 3, 4096, null);
		level.rebuildState();
		assertFalse("a board without jelly has none left from before", level.isJellyCracked(3, 3));
	}
}

/*
 * Checks level naming, map paging, the visited table built from saved progress, and the rule for
 * going straight on to the next level. Static lookups are tested first, then a LevelManager whose
 * current level is set. GameProgress is the source for both visited flags and the win streak.
 */
package com.alvaza.cookie.board;

import static org.junit.Assert.*;

import com.alvaza.cookie.Prefs;
import com.alvaza.cookie.data.GameProgress;

import org.junit.Before;
import org.junit.Test;

/** Level names, pages of the map and the unlock table, and who may go straight on. */
public class LevelManagerTest {

	@Before
	public void setUp() throws Exception {
		Prefs.start();
	}

	@Test
	public void levelsAreNamedPagedAndUnlockedFromTheProgress() {
		// Index 0 is t001 and 249 is t250, and index 250 has no name: 250 levels in all.
		assertEquals("t001", LevelManager.levelName(new LevelId(0)));
		assertEquals("t250", LevelManager.levelName(new LevelId(249)));
		assertNull(LevelManager.levelName(new LevelId(250)));
		// 250 levels at 20 a page is 12.5, so a thirteenth page holds the last ten.
		assertEquals("13 pages of 20", 13, LevelManager.pagesFor(0));
		assertEquals(6, LevelManager.nextLevel(new LevelId(5)).index);
		LevelId last = new LevelId(249);
		// The last level's next is the same object, not a new id.
		assertSame(last, LevelManager.nextLevel(last));

		LevelManager levels = new LevelManager();
		// With no current level the name is lastLevel.json. Once one is set, it is a path built
		// from that level's name.
		assertEquals("lastLevel.json", levels.getSaveFileName());
		levels.setCurrent(new LevelId(2));
		assertEquals("data/levels/levelname_t003", levels.getSaveFileName());
		assertTrue(LevelManager.visited[0][0] && !LevelManager.visited[0][1]);
		// Finishing t001 with t002 unlocked, then reloading the flags, marks the second plate
		// visited but not the third.
		GameProgress.getInstance().updateLevel("t001", new LevelId(0), new LevelId(1), 10, 1, true);
		LevelManager.loadLevelFlags();
		assertTrue(LevelManager.visited[0][1] && !LevelManager.visited[0][2]);
	}

	@Test
	public void theFirstFiveAlwaysGoOnLaterOnesOnlyOnAStreakWithoutLoss() {
		LevelManager levels = new LevelManager();
		levels.setCurrent(new LevelId(4));
		// Index 4, the fifth level, may go on; index 5 may not until eight wins in a row are
		// recorded.
		assertTrue(levels.canAdvance());
		levels.setCurrent(new LevelId(5));
		assertFalse(levels.canAdvance());
		for (int i = 0; i < 8; i++)
			GameProgress.getInstance().adjustKaer(true);
		assertTrue(levels.canAdvance());
		// One loss followed by ten wins still does not allow going on.
		GameProgress.getInstance().adjustKaer(false);
		for (int i = 0; i < 10; i++)
			GameProgress.getInstance().adjustKaer(true);
		assertFalse("never after a loss", levels.canAdvance());
	}
}

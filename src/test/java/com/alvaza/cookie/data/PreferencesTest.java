/*
 * Checks that settings, coins, boosters and level progress survive a restart of the preferences,
 * and their edge cases. Each test writes through the singletons, calls Prefs.restart() and reads
 * through fresh instances. The second argument true on the setters is used throughout before a
 * restart.
 */
package com.alvaza.cookie.data;

import static org.junit.Assert.*;

import com.alvaza.cookie.Prefs;

import org.junit.Before;
import org.junit.Test;

public class PreferencesTest {

	@Before
	public void setUp() throws Exception {
		Prefs.start();
	}

	@Test
	public void theRatePromptIsDueAfterALossAndThreeDaysAndNeverAfterRating() throws Exception {
		Settings s = Settings.getInstance();
		// Rate state 1 with dialog time 0 stands for a lost level long enough ago. The restart
		// reloads both from storage.
		s.setRateGame(1, true);
		s.setRateDialogTime(0, true);
		Prefs.restart();
		s = Settings.getInstance();
		assertTrue("asked once a level is lost and three days passed", s.shouldShowRateDialog());
		// State 2 is after rating, and then the prompt stays off.
		s.setRateGame(2, true);
		assertFalse("never asked again after rating", s.shouldShowRateDialog());
	}

	@Test
	public void coinsBoostersAndPacksAreSaved() throws Exception {
		BonusData b = BonusData.getInstance();
		int coins = b.getCoins();
		int spoons = b.getSpoon();
		b.purchase(6);
		// Pack 6 adds exactly getPackCoins(6), and buyBonus(1) takes getSpoonCost() for one spoon.
		assertEquals(coins + BonusData.getPackCoins(6), b.getCoins());
		assertTrue(b.buyBonus(1));
		b.purchase(4);
		Prefs.restart();
		b = BonusData.getInstance();
		assertEquals(coins + BonusData.getPackCoins(6) - BonusData.getSpoonCost(), b.getCoins());
		assertEquals(spoons + 1, b.getSpoon());
		// After pack 4 was bought, getAds reads true once reloaded.
		assertTrue(b.getAds());
		// Spending the whole balance leaves 0, so booster 2 cannot be bought and nothing is taken.
		b.spendCoins(b.getCoins());
		assertFalse("no coins, no booster", b.buyBonus(2));
		assertEquals(0, b.getCoins());
	}

	@Test
	public void levelProgressSurvivesItsTextFormAndAnUnfinishedLevelCountsAsIncomplete() throws Exception {
		LevelProgress l = new LevelProgress();
		l.setBestScore(3400);
		l.setBestMoves(3);
		l.recordAttempt();
		l.recordCompletion();
		LevelProgress back = new LevelProgress();
		back.loadFromString(l.saveToString());
		assertEquals(3400, back.getBestScore());
		assertEquals(3, back.getBestMoves());
		assertEquals(1, back.getAttempts());
		assertEquals(1, back.getCompletions());
		// The second field is not a number, so the value read before stays.
		back.loadFromString("7,x");
		assertEquals("a bad field keeps its value", 3, back.getBestMoves());
		// Clearing the gameprogress preferences before the restart starts progress from nothing,
		// so level 1 counts as unfinished.
		com.badlogic.gdx.Gdx.app.getPreferences("gameprogress").clear();
		Prefs.restart();
		GameProgress progress = GameProgress.getInstance();
		assertTrue("level 1 not finished yet", progress.hasIncompleteLevel());
		progress.updateLevel("t001", new com.alvaza.cookie.board.LevelId(0), new com.alvaza.cookie.board.LevelId(1), 500, 2, true);
		assertFalse(progress.hasIncompleteLevel());
	}
}

/*
 * Drives the running game window by taps, drags and the back key, checking the menu, settings,
 * sound switches, layout on resize, paging of the map, level plates, save on pause and the exit.
 * The window opens once for the class. Because the tests run in name order, each one relies on the
 * screen and settings the one before left. run hands a block to the game and returns its value,
 * and until and frames wait on the window.
 */
package com.alvaza.cookie.game;

import static com.alvaza.cookie.GameWindow.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.alvaza.cookie.GameWindow;
import com.alvaza.cookie.board.LevelId;
import com.alvaza.cookie.data.BonusData;
import com.alvaza.cookie.data.Settings;
import com.alvaza.cookie.popup.Container;
import com.alvaza.cookie.popup.Dialog;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menu and the level map as a player meets them in the desktop window (540x960 pixels, so
 * virtual units are twice the pixels). Tests run in name order, each from the screen the last
 * one left.
 */
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class MenuAndMapTest {
	/**
	 * Tap points in virtual units on the 1080x1920 screen: the play button, and the row of
	 * settings, sound and music icons.
	 */
	static final float PLAY_X = 540, PLAY_Y = 1644, SETTINGS_X = 934, SOUND_X = 744, MUSIC_X = 554, ICONS_Y = 1774;

	@BeforeClass
	public static void open() throws Exception {
		GameWindow.start();
	}

	@AfterClass
	public static void close() throws Exception {
		GameWindow.stop();
	}

	@Test
	public void a_startShowsTheMenuAfterLoadingOneStepAFrame() throws Exception {
		BaseState menu = waitForScreen("menu");
		assertTrue(menu instanceof MapState);
		assertSame("the shown screen takes the input", menu, Gdx.input.getInputProcessor());
		assertEquals(0, Settings.getInstance().getBg());
		assertEquals("shorter side is 1080 virtual units", 1080, game.getWidth(), 0.01);
		assertEquals(1920, game.getHeight(), 0.01);
		// The asset cache is exercised inside run, and the returned array carries its results out
		// to the asserts.
		Object[] pieces = run(() -> {
			com.alvaza.cookie.assets.AssetCache cache = new com.alvaza.cookie.assets.AssetCache();
			cache.loadAtlas(2);
			cache.loadAtlasRegion(83, "no such region", 2);
			cache.loadNinePatch(5);
			// Atlas 2 is unloaded and loaded again, and nine-patch 5 is loaded afresh, so its
			// texture must be the new atlas's first texture, not the disposed one.
			cache.unloadAtlas(2);
			cache.loadAtlas(2);
			cache.loadNinePatch(5);
			Object[] got = { cache.getRegion(83), cache.getNinePatch(5).getTexture(), cache.getAtlas(2).getTextures().first() };
			cache.dispose();
			return got;
		});
		assertNull("a region the atlas lacks stays empty", pieces[0]);
		assertSame("an atlas loaded again gives its own nine-patches", pieces[2], pieces[1]);
	}

	@Test
	public void b_settingsOfferRemoveAdsAndRestoreWhichOfflineSayNoConnection() throws Exception {
		BaseState menu = current();
		tap(SETTINGS_X, ICONS_Y);
		Dialog settings = waitForDialog();
		// A second dialog over settings means the offline message took its place.
		tap(540, 904);
		assertNotSame("a desktop is offline: text 61 shows", settings, waitForDialog());
		// Key code 4 is the back key.
		run(() -> menu.keyDown(4));
		until("back closes the message", () -> menu.currentDialog() == null);
		assertEquals("menu", current().getStateName());
	}

	@Test
	public void ba_aTurnedScreenIsLaidOutAgainForItsNewShape() throws Exception {
		BaseState menu = current();
		run(() -> {
			// A 1280x720 window is wider than tall, so the 1080 virtual units go to the height and
			// the width becomes 1920.
			game.resize(1280, 720);
			return null;
		});
		until("the menu is rebuilt wide", () -> menu.isWide() && menu.isLoaded());
		assertEquals(1080, game.getHeight(), 0.01);
		assertEquals(1920, game.getWidth(), 0.01);
		run(() -> {
			// The window goes back to 540x960 so the tests after this one see the tall layout.
			game.resize(540, 960);
			return null;
		});
		until("and tall again", () -> !menu.isWide());
	}

	@Test
	public void c_soundAndMusicSwitchesAreSavedAndObeyed() throws Exception {
		// Each icon tap flips one setting. Turning sound off alone leaves the menu's track
		// playing, while music off stops it.
		tap(SOUND_X, ICONS_Y);
		assertFalse(Settings.getInstance().getSound());
		assertTrue("the menu's track plays", run(() -> game.getAssets().getMusic(1).isPlaying()));
		tap(MUSIC_X, ICONS_Y);
		assertFalse(Settings.getInstance().getMusic());
		assertFalse("music off stops it", run(() -> game.getAssets().getMusic(1).isPlaying()));
		// The switch is written at once to the mainpref preferences under sound.
		assertEquals(false, Gdx.app.getPreferences("mainpref").getBoolean("sound", true));
		tap(SOUND_X, ICONS_Y);
		tap(MUSIC_X, ICONS_Y);
		assertTrue(Settings.getInstance().getSound());
		assertTrue(Settings.getInstance().getMusic());
		assertTrue("music on starts it again", run(() -> game.getAssets().getMusic(1).isPlaying()));
	}

	@Test
	public void d_playOpensTheMapOnTheGameBackground() throws Exception {
		tap(PLAY_X, PLAY_Y);
		BaseState map = waitForScreen("map");
		assertTrue(map instanceof GameScreen);
		assertEquals(1, Settings.getInstance().getBg());
	}

	@Test
	public void e_draggingPagesTheMapOneScreenAtATime() throws Exception {
		// Dragging from 900 to 300 in eight steps pages one screen left, to -1080. The drag back
		// returns the map to 0.
		drag(900, 800, 300, 800, 8);
		assertEquals(-1080, settledPageX(), 1);
		drag(300, 800, 900, 800, 8);
		assertEquals(0, settledPageX(), 1);
	}

	@Test
	public void f_aLockedPlateDoesNothingAndAnUnlockedOneOpensItsLevel() throws Exception {
		// The plate at x 540 is level 3 and locked. The one at x 200 is level 1, which opens the
		// game at index 0 and records t001 as the last level.
		tap(540, 720);
		frames(5);
		assertEquals("level 3 is locked", "map", current().getStateName());
		tap(200, 720);
		frames(5);
		assertEquals("game", current().getStateName());
		assertEquals(0, game.getLevels().getCurrent().index);
		assertEquals("t001", com.alvaza.cookie.data.GameProgress.getInstance().getLastLevel());
	}

	@Test
	public void g_pauseSavesTheScreenAndTheNextStartRestoresItOnce() throws Exception {
		run(() -> {
			// Going back to the map before the restart means the restored screen must be the map.
			game.setScreen("map");
			return null;
		});
		waitForScreen("map");
		File save = new File("candygamesave.dat");
		boolean[] saved = new boolean[1];
		// The block runs while the window is closed, so it sees the save file that pausing wrote.
		// It must be gone after the next start has restored it.
		closeAndStartAgain(() -> saved[0] = save.exists());
		assertTrue(saved[0]);
		waitForScreen("map");
		assertFalse("restored once", save.exists());
	}

	@Test
	public void h_earnedCoinsShowOnTheMapAndBackReturnsToTheMenu() throws Exception {
		int coins = BonusData.getInstance().getCoins();
		run(() -> {
			// The 20 earned coins are added when the map opens, which shows a dialog about them.
			BonusData.getInstance().setEarnLevelCoins(20, true);
			game.setScreen("menu");
			return null;
		});
		waitForScreen("menu");
		tap(PLAY_X, PLAY_Y);
		BaseState map = waitForScreen("map");
		frames(3);
		assertEquals(coins + 20, BonusData.getInstance().getCoins());
		assertNotNull(run(() -> map.currentDialog()));
		run(() -> map.keyDown(4));
		until("back closes the coins message", () -> map.currentDialog() == null);
		// The back button in the map's bottom-left corner returns to the menu.
		tap(70, 1850);
		waitForScreen("menu");
	}

	@Test
	public void i_theRateButtonOfflineSaysNoConnection() throws Exception {
		BaseState menu = current();
		run(() -> {
			// Setting the rate state and calling onEnter rebuilds the menu so its rate button at
			// (60,1774) is there to tap.
			Settings.getInstance().setRateGame(1, true);
			menu.onEnter();
			return null;
		});
		tap(60, 1774);
		assertNotNull("offline: text 61 instead of the store", run(() -> menu.currentDialog()));
		run(() -> menu.keyDown(4));
		until("closed", () -> menu.currentDialog() == null);
	}

	@Test
	public void j_aMapOpenedWithAPendingLevelStartsIt() throws Exception {
		run(() -> {
			// A current level marked dirty makes the map start that level as soon as it opens, and
			// clears the mark.
			game.getLevels().setCurrent(new LevelId(0));
			game.getLevels().setDirty(true);
			return null;
		});
		tap(PLAY_X, PLAY_Y);
		until("the map opens the level", () -> current().getStateName().equals("game"));
		assertFalse(game.getLevels().isDirty());
	}

	@Test
	public void k_backOnTheMenuWithNoDialogExits() throws Exception {
		run(() -> {
			game.setScreen("menu");
			return null;
		});
		BaseState menu = waitForScreen("menu");
		// Back on the menu with no dialog open ends the app, and waitForExit waits for that.
		run(() -> menu.keyDown(4));
		GameWindow.waitForExit();
	}

	private static float settledPageX() throws Exception {
		float x = pageX();
		for (int i = 0; i < 100; i++) {
			frames(5);
			// The left operand holds the old x before x is reassigned, so the loop stops once two
			// reads five frames apart differ by under 0.01. After 100 tries it stops anyway.
			if (Math.abs(x - (x = pageX())) < 0.01f)
				break;
		}
		return x;
	}

	private static float pageX() throws Exception {
		BaseState map = current();
		// The page offset is read by reflection from the private stage: the x of the first child
		// of the stage's first child.
		Field f = GameScreen.class.getDeclaredField("stage");
		f.setAccessible(true);
		Container stage = (Container) f.get(map);
		return ((Container) stage.getFirst()).getFirst().getX();
	}
}

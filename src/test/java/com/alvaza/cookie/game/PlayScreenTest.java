/*
 * Plays level 1 in the window the way a player does, from the menu through the map. It covers
 * swaps by drag and by two taps, boosters and their shop offer, timed play, the pause menu and
 * goals panel, losses, save on pause, a win and its rate prompt, a level without a file, and the
 * star meter. The window opens once. play holds the StateGame screen, and tests running in name
 * order each pick up where the last left it. Board queries go through run, and waits through
 * until, frames and waitForDialog.
 */
package com.alvaza.cookie.game;

import static com.alvaza.cookie.GameWindow.*;
import static org.junit.Assert.*;

import com.alvaza.cookie.GameWindow;
import com.alvaza.cookie.LayerPool;
import com.alvaza.cookie.board.Cookie;
import com.alvaza.cookie.board.LevelId;
import com.alvaza.cookie.board.SwapMove;
import com.alvaza.cookie.data.BonusData;
import com.alvaza.cookie.data.GameProgress;
import com.alvaza.cookie.popup.StepIndicator;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Level 1 played in the window as a player plays it, from the map: swaps by drag and by two
 * taps, a booster, the pause menu, a loss with more moves, a win recorded, and a level with no
 * file. Tests run in name order, each from where the last one left the screen.
 */
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class PlayScreenTest {
	/**
	 * Set when the class opens and reassigned when the level is entered again from the map.
	 */
	static StateGame play;

	@BeforeClass
	public static void open() throws Exception {
		GameWindow.start();
		waitForScreen("menu");
		// Play on the menu, then level 1's plate on the map.
		tap(540, 1644);
		waitForScreen("map");
		tap(200, 720);
		play = (StateGame) waitForScreen("game");
	}

	@AfterClass
	public static void close() throws Exception {
		GameWindow.stop();
	}

	static float cellX(int x) {
		// The centre of column x: for x 0 that is half a cell right of the board's left edge.
		// cellY works the same way from the top.
		return play.boardLeft() + (x + 0.5f) * StateGame.cellSize();
	}

	static float cellY(int y) {
		return play.boardTop() + (y + 0.5f) * StateGame.cellSize();
	}

	static void settle() throws Exception {
		// Phase 0 is taken to mean no cascade is still running.
		until("the board settles", () -> play.phase == 0);
	}

	/** A swap that plays: on a tutorial level the one its hint asks for. */
	static SwapMove aMove() throws Exception {
		return run(() -> {
			com.badlogic.gdx.utils.Array moves = play.board.runSwapEdges();
			for (int i = 0; i < moves.size; i++) {
				SwapMove m = (SwapMove) moves.get(i);
				// With no active hint any listed swap will do; on a tutorial only one the hint
				// shows. When nothing qualifies the result is null.
				if (play.hints == null || !play.hints.isActive() || play.hints.hasSwap(m.from.row, m.from.col, m.to.row, m.to.col))
					return m;
			}
			return null;
		});
	}

	/** Level 1 from its start, its start panel closed. */
	static void playFromTheStart() throws Exception {
		run(() -> {
			// Restarting, closing the overlay and starting puts level 1 in play with its full
			// moves, past the start panel.
			play.restartLevel(play, "t001");
			play.closeOverlay();
			return play.tryStartLevel(false);
		});
		until("the start panel is gone", () -> play.currentDialog() == null);
	}

	static int moves() throws Exception {
		return run(() -> play.board.getEffects().getMoves());
	}

	@Test
	public void a0_aLevelClosedOnItsStartPanelComesBackWithIt() throws Exception {
		com.alvaza.cookie.popup.Dialog panel = run(() -> play.currentDialog());
		// An empty block: the window just closes and starts again with the level still on its
		// start panel.
		closeAndStartAgain(() -> {
		});
		assertSame(play, waitForScreen("game"));
		assertEquals(StateGame.STATE_INTRO, play.state);
		assertNotNull("the start panel", run(() -> play.currentDialog()));
		// The restored game shows a new start panel, not the old dialog object.
		assertNotSame("shown anew for the restored board", panel, run(() -> play.currentDialog()));
		run(() -> {
			play.restartLevel(play, "t001");
			return null;
		});
		// The restart is given 30 frames to settle before the next test.
		frames(30);
	}

	@Test
	public void a_theLevelOpensWithItsGoalsAndStartsOnStart() throws Exception {
		assertEquals("t001", play.levelName);
		assertEquals(StateGame.STATE_INTRO, play.state);
		assertNotNull("the goals panel", waitForDialog());
		// 540 + 425 - 120 = 845, the start button on the goals panel, which is centred at 960.
		tap(540 + 850 / 2 - 120, 960 + 80);
		until("play starts", () -> play.state == StateGame.STATE_PLAY && play.currentDialog() == null);
	}

	@Test
	public void b_aMatchingDragIsPlayedAndAFailedOneGoesBack() throws Exception {
		int before = moves();
		SwapMove m = aMove();
		drag(cellX(m.from.row), cellY(m.from.col), cellX(m.to.row), cellY(m.to.col), 4);
		settle();
		// The timer starts once the board settles: the score popups must have left within two
		// seconds of it.
		long settled = System.currentTimeMillis();
		assertEquals(before - 1, moves());
		assertTrue(run(() -> play.board.getEffects().getTimer().getScore()) > 0);
		until("the move's score popups leave", () -> {
			// The popups count as gone when the label pool in the private effects group has no
			// active labels, read by reflection.
			Field effects = StateGame.class.getDeclaredField("effects"), active = LayerPool.class.getDeclaredField("active");
			effects.setAccessible(true);
			active.setAccessible(true);
			return ((com.badlogic.gdx.utils.Array<?>) active.get(((com.alvaza.cookie.effects.EffectGroup) effects.get(play)).getLabelPool())).size == 0;
		});
		assertTrue("within two seconds", System.currentTimeMillis() - settled < 2000);
		int[] pair = run(() -> {
			// It looks for a horizontal neighbour pair where trySwap gives a result with zero
			// matches: a legal swap that matches nothing. It returns x, y and the left cookie's
			// type.
			for (int x = 0; x + 1 < play.board.getWidth(); x++)
				for (int y = 0; y < play.board.getHeight(); y++)
					if (play.board.trySwap(x, y, x + 1, y, false) != null && play.board.trySwap(x, y, x + 1, y, false).size == 0)
						return new int[] { x, y, play.board.getCell(x, y).getType() };
			return null;
		});
		// Two taps swap the pair. With no match the swap goes back, and the move count and the
		// cookie's type stay as they were.
		tap(cellX(pair[0]), cellY(pair[1]));
		tap(cellX(pair[0] + 1), cellY(pair[1]));
		settle();
		assertEquals("a swap without a match costs nothing", before - 1, moves());
		assertEquals(pair[2], (int) run(() -> play.board.getCell(pair[0], pair[1]).getType()));
	}

	@Test
	public void bb_aScorePopupDrawsItsText() throws Exception {
		int vertices = run(() -> {
			// A fresh label with the game's font 0 and the text +20 is checked through its private
			// font cache.
			com.alvaza.cookie.board.TextLabel label = new com.alvaza.cookie.board.TextLabel(play.getFont(0));
			label.setText("+20");
			Field font = com.alvaza.cookie.board.TextLabel.class.getDeclaredField("font");
			font.setAccessible(true);
			return ((com.badlogic.gdx.graphics.g2d.BitmapFontCache) font.get(label)).getVertexCount(0);
		});
		// The count is per page of vertex data: twenty values for each of the three glyphs, four
		// corners of five floats.
		assertEquals("three glyphs of four corners", 3 * 20, vertices);
	}

	@Test
	public void c_aSpoonClearsTheCellItIsUsedOn() throws Exception {
		int spoons = BonusData.getInstance().getSpoon();
		run(() -> {
			// The spoon is armed first, so the following tap on cell (3,3) is used on it.
			play.useBooster(1);
			return null;
		});
		// The cell's getColumn value is held in an array so the lambda can compare it after the
		// spoon.
		int[] id = { run(() -> play.board.getCell(3, 3).getColumn()) };
		tap(cellX(3), cellY(3));
		settle();
		assertEquals(spoons - 1, BonusData.getInstance().getSpoon());
		assertNotEquals(id[0], (int) run(() -> play.board.getCell(3, 3).getColumn()));
		until("the spoon's picture and the cells' effects go", () -> {
			// The armed spoon's picture and the cell effects live in the private cells pool, which
			// must end with nothing active.
			Field cells = StateGame.class.getDeclaredField("cells"), active = LayerPool.class.getDeclaredField("active");
			cells.setAccessible(true);
			active.setAccessible(true);
			return ((com.badlogic.gdx.utils.Array<?>) active.get(cells.get(play))).size == 0;
		});
	}

	@Test
	public void ca_aBoosterOutOfStockIsOfferedAndTheOfferBuysIt() throws Exception {
		BonusData bonus = BonusData.getInstance();
		// The spoons go to zero so tapping the button brings the offer. The two coin calls bring
		// the balance to exactly 200, whether it started above or below.
		bonus.setSpoon(0);
		bonus.spendCoins(bonus.getCoins() - 200);
		bonus.addCoins(200 - bonus.getCoins());
		// The spoon button sits 180 left of centre, below the board's seven rows plus 115.
		float spoonX = 540 - 180, spoonY = play.boardTop() + 7 * StateGame.cellSize() + 40 + 75;
		tap(spoonX, spoonY);
		assertNotNull("the offer", waitForDialog());
		// (1018,702) is the offer's close button. Closing costs nothing, and the later tap at
		// (537,1146) buys the spoon, taking the balance from 200 to 165.
		tap(1018, 702);
		until("its close button closes it", () -> play.currentDialog() == null);
		assertEquals(200, bonus.getCoins());
		tap(spoonX, spoonY);
		waitForDialog();
		tap(537, 1146);
		until("its button buys the spoon", () -> play.currentDialog() == null);
		assertEquals(165, bonus.getCoins());
		assertEquals(1, bonus.getSpoon());
		// The bought spoon is already armed, so one cell tap uses it.
		tap(cellX(1), cellY(2));
		settle();
		assertEquals("the bought spoon was ready", 0, bonus.getSpoon());
	}

	@Test
	public void cb_timedPlayEndsWhenTheTimeIsUpAndMapLeavesTheLostLevel() throws Exception {
		int before = moves();
		run(() -> {
			// Timed state shows 99 moves. Going back to moves state returns to plain play with the
			// level's count.
			play.setStateNow(StateGame.STATE_TIMED);
			return null;
		});
		assertEquals(StateGame.STATE_TIMED, play.state);
		assertEquals(99, moves());
		run(() -> {
			play.setStateNow(StateGame.STATE_MOVES);
			return null;
		});
		assertEquals(StateGame.STATE_PLAY, play.state);
		assertEquals("moves mode has the level's moves again", before, moves());
		run(() -> {
			// The timer is set to run out almost at once, which ends the level as lost.
			play.setTimer(1, 99);
			return null;
		});
		until("time is up", () -> play.state == StateGame.STATE_LOST && play.currentDialog() != null);
		assertTrue("the loss by time is recorded", GameProgress.getInstance().getLose());
		// One loss in a row reads -1 in the streak.
		assertEquals(-1, GameProgress.getInstance().getKaer());
		waitForDialog();
		// (540,1120) on the loss dialog goes to the map. Level 1 stays the only unlocked one and
		// the last played.
		tap(540, 1120);
		waitForScreen("map");
		frames(5);
		assertEquals("Map leaves the lost level on the map", "map", current().getStateName());
		assertEquals(0, GameProgress.getInstance().getMaxUnlocked());
		assertEquals("t001", GameProgress.getInstance().getLastLevel());
		tap(200, 720);
		assertSame(play, waitForScreen("game"));
		// Level 1 is reopened and restarted so the next test starts from fresh play.
		playFromTheStart();
	}

	@Test
	public void d_backPausesWithTheMenuAndContinueGoesOn() throws Exception {
		run(() -> play.keyDown(4));
		waitForDialog();
		// The pause menu's first row is at 960 - 575 + 110 = 495, with rows 110 apart. Row 0
		// continues, and row 6 at 1155 sends the support message.
		tap(540, 960 - 1150 / 2 + 80 + 30);
		until("the menu closes", () -> play.currentDialog() == null);
		run(() -> play.keyDown(4));
		waitForDialog();
		// sent is cleared so only this tap's message is checked.
		sent.clear();
		tap(540, 960 - 1150 / 2 + 80 + 30 + 6 * 110);
		until("the support message is sent", () -> !sent.isEmpty() && play.currentDialog() == null);
		int before = moves();
		SwapMove m = aMove();
		drag(cellX(m.from.row), cellY(m.from.col), cellX(m.to.row), cellY(m.to.col), 4);
		settle();
		assertEquals("the board swaps after the pause menu", before - 1, moves());
	}

	@Test
	public void da_theGoalsPanelShowsTheGoalWithItsMenuButtonBesideTheBoosters() throws Exception {
		playFromTheStart();
		run(() -> play.keyDown(4));
		waitForDialog();
		// Row 1 opens the goals panel, and its menu button at (810,1066) brings back the pause
		// menu as a new dialog.
		tap(540, 960 - 1150 / 2 + 80 + 30 + 110);
		com.alvaza.cookie.popup.Dialog goals = waitForDialog();
		tap(810, 1066);
		assertNotSame("Menu goes back to the pause menu", goals, waitForDialog());
		tap(540, 960 - 1150 / 2 + 80 + 30);
		until("the menu closes", () -> play.currentDialog() == null);
	}

	@Test
	public void e_outOfMovesShowsTheLossWhereShareAndContinueWork() throws Exception {
		run(() -> {
			play.restartLevel(play, "t001");
			play.closeOverlay();
			play.tryStartLevel(false);
			// Only one move is left, so the next swap ends in a loss.
			play.board.getEffects().setMoves(1);
			return null;
		});
		SwapMove m = aMove();
		drag(cellX(m.from.row), cellY(m.from.col), cellX(m.to.row), cellY(m.to.col), 4);
		settle();
		until("lost", () -> play.state == StateGame.STATE_LOST && play.currentDialog() != null);
		// A second loss without a win between them reads -2.
		assertEquals("a second loss in a row", -2, GameProgress.getInstance().getKaer());
		waitForDialog();
		sent.clear();
		// (540,1220) is share, sent through the host with the level's number. (540,1120) then
		// continues for one moves booster, with 5 moves.
		tap(540, 1220);
		assertTrue("shared through the host", sent.get(0).startsWith("share: "));
		assertTrue("with the level's number", sent.get(0).contains("level 1"));
		int stock = BonusData.getInstance().getMoves();
		tap(540, 1120);
		until("play goes on", () -> play.state == StateGame.STATE_PLAY && play.currentDialog() == null);
		assertEquals(5, moves());
		assertEquals(stock - 1, BonusData.getInstance().getMoves());
	}

	@Test
	public void f_pauseSavesTheBoardAndTheNextStartRestoresIt() throws Exception {
		int[] types = run(() -> new int[] { play.board.getCell(0, 0).getType(), play.board.getCell(4, 4).getType() });
		// While closed, cell (0,0) gets type t % 6 + 1, which always differs from t when t is not
		// negative (6 becomes 1, 3 becomes 4). Reading the old type back proves the board came
		// from the save, which is deleted after use.
		closeAndStartAgain(() -> play.board.getCell(0, 0).setType(types[0] % 6 + 1));
		waitForScreen("game");
		assertFalse(new File("candygamesave.dat").exists());
		assertEquals(types[0], (int) run(() -> play.board.getCell(0, 0).getType()));
		assertEquals(types[1], (int) run(() -> play.board.getCell(4, 4).getType()));
	}

	@Test
	public void g_aWonLevelIsRecordedAndNextStartsTheNextLevel() throws Exception {
		// A one-slot array lets the listener add up points from the lambda. Only popups captioned
		// move are counted, and every event is still passed on to play.
		int[] moveBonus = { 0 };
		run(() -> {
			// Rate state 1 with time 0 makes the rate prompt due when the map is next shown.
			com.alvaza.cookie.data.Settings.getInstance().setRateGame(1, true);
			com.alvaza.cookie.data.Settings.getInstance().setRateDialogTime(0, true);
			// 1000 points and 12 moves set up an immediate win.
			play.board.getEffects().getTimer().addScore(1000);
			play.board.getEffects().setMoves(12);
			play.board.getEffects().getTimer().setListener(new com.alvaza.cookie.effects.EffectListener() {
				public void onEffect(int kind, int x, int y, Integer delay) {
					play.onEffect(kind, x, y, delay);
				}

				public void showColoredText(int points, int x, int y, com.badlogic.gdx.graphics.Color color, String caption) {
					if ("move".equals(caption))
						moveBonus[0] += points;
					play.showColoredText(points, x, y, color, caption);
				}
			});
			return null;
		});
		SwapMove m = aMove();
		drag(cellX(m.from.row), cellY(m.from.col), cellX(m.to.row), cellY(m.to.col), 4);
		until("won", () -> play.state == StateGame.STATE_WON);
		assertEquals("eleven moves left score three times 20", 60, moveBonus[0]);
		assertEquals(play.board.getEffects().getTimer().getScore(), GameProgress.getInstance().getLevel("t001").getBestScore());
		assertTrue(GameProgress.getInstance().getLevel("t001").getBestScore() >= 1000);
		// The won level is recorded with its score, 3 as best moves, and t002 unlocked.
		assertEquals(3, GameProgress.getInstance().getLevel("t001").getBestMoves());
		assertTrue(GameProgress.getInstance().isLevelUnlocked("t002", new LevelId(1)));
		waitForDialog();
		// (540,1120) on the win dialog starts the next level, t002.
		tap(540, 1120);
		until("the map starts the next level", () -> current() == play && play.isLoaded() && "t002".equals(play.levelName));
		run(() -> {
			game.setScreen("map");
			return null;
		});
		BaseState map = waitForScreen("map");
		waitForDialog();
		assertFalse(game.isRatePending());
		// (540,1126) is the prompt's later button, which puts the next ask three days off.
		tap(540, 1126);
		until("later closes the prompt", () -> map.currentDialog() == null);
		assertFalse("asked again only in three days", com.alvaza.cookie.data.Settings.getInstance().shouldShowRateDialog());
	}

	@Test
	public void h_aLevelWithoutItsFileEndsBackOnTheMap() throws Exception {
		run(() -> {
			// Index 40 has no level file, so opening the game falls back to the map.
			game.getLevels().setCurrent(new LevelId(40));
			game.setScreen("game");
			return null;
		});
		until("back on the map", () -> current().getStateName().equals("map") && current().isLoaded());
	}

	@Test
	public void i_thePauseMenuSwitchesSoundRestartsAndLeavesAndPlayTakesTheLevelUpAgain() throws Exception {
		// Level 1 is entered again from its plate, and play is reassigned to the screen that
		// opens.
		tap(200, 720);
		play = (StateGame) waitForScreen("game");
		waitForDialog();
		tap(540 + 850 / 2 - 120, 960 + 80);
		until("play starts", () -> play.state == StateGame.STATE_PLAY && play.currentDialog() == null);
		run(() -> play.keyDown(4));
		waitForDialog();
		float top = 960 - 1150 / 2 + 80 + 30;
		boolean sound = com.alvaza.cookie.data.Settings.getInstance().getSound();
		// Row 7's sound and music switches sit 60 below the row, at x 415 and 665. The second
		// music tap turns the play track back on.
		tap(415, top + 7 * 110 + 60);
		assertEquals(!sound, com.alvaza.cookie.data.Settings.getInstance().getSound());
		assertTrue("the play track", run(() -> game.getAssets().getMusic(0).isPlaying()));
		tap(665, top + 7 * 110 + 60);
		assertFalse("music off stops it", run(() -> game.getAssets().getMusic(0).isPlaying()));
		tap(665, top + 7 * 110 + 60);
		assertTrue(run(() -> game.getAssets().getMusic(0).isPlaying()));
		run(() -> {
			play.board.getEffects().setMoves(3);
			return null;
		});
		// Row 2 restarts, bringing back level 1's 15 moves and its intro state.
		tap(540, top + 2 * 110);
		until("the level starts again", () -> play.state == StateGame.STATE_INTRO && play.board.getEffects().getMoves() == 15);
		run(() -> {
			play.closeOverlay();
			return null;
		});
		until("the start panel is gone", () -> play.currentDialog() == null);
		run(() -> {
			play.tryStartLevel(false);
			// The moves are set to 7 before pausing so the later resume can be recognised by its
			// count.
			play.board.getEffects().setMoves(7);
			return play.keyDown(4);
		});
		waitForDialog();
		// Row 3 leaves to the map. Back then goes to the menu, where Play resumes level 1 with its
		// 7 moves.
		tap(540, top + 3 * 110);
		BaseState map = waitForScreen("map");
		run(() -> map.keyDown(4));
		waitForScreen("menu");
		tap(540, 1644);
		until("Play takes the level left in play up again", () -> current() == play && play.isLoaded() && play.board.getEffects().getMoves() == 7);
	}

	@Test
	public void j_theStarMeterLightsNoDotAtNoPointsAndADotForEachThresholdPassed() throws Exception {
		playFromTheStart();
		assertEquals(0, litDots());
		run(() -> {
			play.board.getEffects().setMoves(1);
			// With 39 points and a single move, one match passes at least level 1's first
			// threshold of 40 and wins.
			play.board.getEffects().getTimer().addScore(39);
			return null;
		});
		SwapMove m = aMove();
		drag(cellX(m.from.row), cellY(m.from.col), cellX(m.to.row), cellY(m.to.col), 4);
		until("won", () -> play.state == StateGame.STATE_WON);
		int score = run(() -> play.board.getEffects().getTimer().getScore());
		int passed = 0;
		// The expected dots: one for each of the thresholds 40, 55 and 70 that the final score
		// reaches.
		for (int points : new int[] { 40, 55, 70 })
			passed += score >= points ? 1 : 0;
		assertEquals("a dot for each of level 1's thresholds passed by " + score, passed, litDots());
	}

	/** The dots the HUD's star meter shows lit. */
	static int litDots() throws Exception {
		return run(() -> {
			// Private fields are read by reflection: the HUD's meter, its index and its
			// thresholds. Each threshold the index reaches counts as one lit dot.
			Field meter = GameHud.class.getDeclaredField("meter"), index = StepIndicator.class.getDeclaredField("index"),
					thresholds = StepIndicator.class.getDeclaredField("thresholds");
			meter.setAccessible(true);
			index.setAccessible(true);
			thresholds.setAccessible(true);
			Object shown = meter.get(play.getHud());
			int lit = 0;
			for (int threshold : (int[]) thresholds.get(shown))
				lit += index.getInt(shown) >= threshold ? 1 : 0;
			return lit;
		});
	}
}

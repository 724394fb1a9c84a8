/*
 * Runs the game as the libGDX application listener and acts as the context every screen reads its
 * shared services from. create builds the batch, camera, texts, assets, tween clock and audio,
 * then the named screens. render advances the tween clock, draws the background and the current
 * screen, records frame rates, and only then applies a screen change queued by requestScreen.
 * pause writes the current screen to a local save file, and resume or startup reads it back, so a
 * restored screen is queued like any other request. The virtual width and height are static, set
 * by resize, and shared by the getters.
 */
package com.alvaza.cookie;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.alvaza.cookie.assets.AssetCache;
import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.board.Actor;
import com.alvaza.cookie.board.ActorAccessor;
import com.alvaza.cookie.board.LevelManager;
import com.alvaza.cookie.data.BonusData;
import com.alvaza.cookie.data.GameProgress;
import com.alvaza.cookie.data.Settings;
import com.alvaza.cookie.events.EventListener;
import com.alvaza.cookie.game.BaseState;
import com.alvaza.cookie.game.MapState;
import com.alvaza.cookie.game.StateGame;
import com.alvaza.cookie.popup.TextLabel;
import com.alvaza.cookie.popup.Widget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class GameScreen implements ApplicationListener, GameContext {
	/**
	 * Virtual size in world units; resize fixes the shorter side at 1080. Being static, every
	 * instance reads the same values.
	 */
	private static float height = 0;
	private static float width = 0;
	/**
	 * Countdown in seconds that other code may set; updateSupportTimer acts once when it drops
	 * below zero, because a negative value then stops the countdown.
	 */
	public static float supportTimer = 0;
	public static String lastInfo = "";
	/**
	 * Screens by name; createScreens fills it with game, menu and map, so requestScreen accepts
	 * only these three names.
	 */
	private HashMap screens;
	private BaseState currentScreen;
	/**
	 * Screen queued by requestScreen; switchScreen applies it at the end of a drawn frame.
	 */
	private BaseState nextScreen;
	/**
	 * Screen left at the last switch; the next switchScreen call unloads it unless it has become
	 * current again.
	 */
	private BaseState previousScreen;
	private TextManager texts;
	private AssetCache assets;
	private LevelManager levels;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private TweenManager clock;
	private SoundManager audio;
	private TextLabel loadingLabel;
	private boolean ratePending;
	/**
	 * Time in milliseconds of the last touch, or of the last switch to inactive; render compares
	 * it with a two-minute limit.
	 */
	private long lastActivityTime;
	/**
	 * Ring of the last 128 frame-rate samples; frameCount is how many slots hold data and
	 * frameIndex is the next slot to write.
	 */
	private int[] frameTimes;
	private int frameCount;
	private int frameIndex;
	/**
	 * Average from getFps; render clears it at the start of each frame, so it is computed at most
	 * once per frame.
	 */
	private int cachedFps;
	private GameHost host;

	public GameScreen(GameHost host) {
		super();
		this.host = host;
	}

	/**
	 * On the frame the timer crosses zero, a debug build sends a short message if the game screen
	 * is showing. Otherwise the state is saved externally, a screenshot is taken, and the game
	 * screen's state description is sent with the screenshot path.
	 */
	private void updateSupportTimer(float delta) {
		if(supportTimer > 0) {
			supportTimer -= delta;
			if (supportTimer < 0) {
				if (BuildFlags.isDebug()) {
					if (currentScreen instanceof StateGame) {
						host.sendMessage(null, "Support ", null, null);
					}
				}
				else {
					saveGameDebug();
					String screenshotPath = ScreenshotUtil.saveScreenshot(host);
					SaveUtils.log("sendDebugInfo=" + screenshotPath);
					if (currentScreen instanceof StateGame) {
						host.sendMessage(null, null, ((StateGame)currentScreen).describeState(), screenshotPath);
					}
				}
			}
		}
	}

	/**
	 * Hands the screen to the host's event listener and listener registry when the host provides
	 * them, then stores it by name; a repeated name replaces the earlier screen.
	 */
	private void registerScreen(String name, BaseState scr) {
		EventListener ev = host.getEventListener();
		if(ev != null)
			ev.handle(scr);
		ListenerRegistry reg = host.getListenerRegistry();
		if(reg != null)
			reg.register(scr);
		
		screens.put(name, scr);
	}

	public static void exitApp() {
		Gdx.app.exit();
	}

	/**
	 * Startup resumes a saved screen when loadGame finds a save file; the menu is queued only when
	 * no file exists.
	 */
	private void createScreens() {
		screens = new HashMap();
		registerScreen("game", new StateGame(this, "game"));
		registerScreen("menu", new MapState(this, "menu"));
		registerScreen("map", new com.alvaza.cookie.game.GameScreen(this, "map"));
		currentScreen = null;
		if(!loadGame()) {
			requestScreen("menu");
		}
	}

	private void switchScreen() {
		// Unloading lags one call behind, so the screen just left keeps its resources until the
		// following frame.
		if(previousScreen != null && previousScreen != currentScreen) {
			previousScreen.unload();
			previousScreen = null;
		}
		if (nextScreen != null) {
			if(currentScreen != null)
				currentScreen.onLeave();
			// Input is detached before the new screen enters, so the leaving screen's processor
			// receives no further events.
			Gdx.input.setInputProcessor(null);
			previousScreen = currentScreen;
			currentScreen = nextScreen;
			currentScreen.onEnter();
			// The game screen is always registered under game as a StateGame, so this cast holds.
			// Leaving for any other screen clears its restored flag and passes true to
			// updateMusic; entering the game screen passes false.
			StateGame game = (StateGame) screens.get("game");
			if (nextScreen != game) {
				game.setRestoredFlag(false);
				audio.updateMusic(true);
			}
			else {
				audio.updateMusic(false);
			}
			nextScreen = null;
			currentScreen.onShow();
		}
	}

	/**
	 * Writes the current screen's name followed by its own data. loadGame reads in the same order,
	 * so the two must change together. Nothing is written while no screen is current.
	 */
	private void saveGame() {
		if(currentScreen != null) {
			try {
				FileHandle sf = Gdx.files.local("candygamesave.dat");
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bs);
				dos.writeUTF(currentScreen.getStateName());
				SaveUtils.log("save game=" + currentScreen.getStateName());
				currentScreen.write(dos);
				sf.writeBytes(bs.toByteArray(), false);
				dos.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the same record as saveGame, but to external storage under another file name; it does
	 * nothing while isDebug returns true.
	 */
	private void saveGameDebug() {
		if(!BuildFlags.isDebug()) {
			if(currentScreen != null) {
				try {
					FileHandle sf = Gdx.files.external("candygemssave.dat");
					ByteArrayOutputStream bs = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bs);
					dos.writeUTF(currentScreen.getStateName());
					SaveUtils.log("save game=" + currentScreen.getStateName());
					currentScreen.write(dos);
					sf.writeBytes(bs.toByteArray(), false);
					dos.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true once a save file has been read, even when its name matches no screen. In that
	 * case nothing is restored, and requestScreen clears any pending switch.
	 */
	private boolean loadGame() {
		boolean result = false;
		try {
			FileHandle sf = Gdx.files.local("candygamesave.dat");
			if (sf.exists()) {
				ByteArrayInputStream bs = new ByteArrayInputStream(sf.readBytes());
				DataInputStream dis = new DataInputStream(bs);
				String stateName = dis.readUTF();
				BaseState scr = (BaseState) screens.get(stateName);
				if(scr != null) {
					scr.read(dis);
				}
				dis.close();
				requestScreen(stateName);
				result = true;
				// The save is deleted after reading, so a later resume restores only what the next
				// pause writes.
				deleteSave();
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void deleteSave() {
		try {
			FileHandle sf = Gdx.files.local("candygamesave.dat");
			if (sf.exists()) {
				sf.delete();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts a pixel length to virtual units by the ratio of virtual to pixel height: with a
	 * virtual height of 1080 and a 2160-pixel window, 4 becomes 2. A zero pixel height returns the
	 * input unchanged.
	 */
	public float toScreenSize(int size) {
		int rph = Gdx.graphics.getHeight();
		if (rph > 0)
			return size * getHeight() / rph;
		else
			return size;
	}

	@Override
	public void create() {
		// 1 << 7 gives 128 slots for the frame-rate ring that render fills and getFps averages.
		frameTimes = new int[1 << 7];
		frameIndex = frameCount = 0;
		camera = new OrthographicCamera();
		batch = new SpriteBatch();
		GameProgress.create();
		Settings.create();
		BonusData.create();
		levels = new LevelManager();
		texts = TextManager.create(this);
		assets = new AssetCache();
		Tween.registerAccessor(Actor.class, new ActorAccessor());
		clock = new TweenManager();
		audio = new SoundManager(this);
		assets.loadFont(0);
		loadingLabel = new TextLabel(assets.getFont(0));
		loadingLabel.setText(getTexts().getText(20));
		assets.loadTexture(0, BaseState.backgroundPath(BaseState.currentBackgroundIndex()));
		assets.createSprite(0, 0);
		loadingLabel.setOrigin(1.6f, 1.6f);
		loadingLabel.setOrigin(18);
		loadingLabel.setTextColor(Color.WHITE);
		// Screens are built last because they read texts, assets, clock and sounds from this
		// context.
		createScreens();
		lastActivityTime = System.currentTimeMillis();
	}

	@Override
	public void resize(int width, int height) {
		// The shorter side is fixed at 1080 virtual units and the other side follows the aspect
		// ratio, so a 720x1280 window becomes 1080x1920 and 1920x1080 stays 1920x1080. A square
		// window takes the portrait branch.
		if(width > height) {
			GameScreen.height = 1080;
			GameScreen.width = GameScreen.height * width / height;
		}
		else {
			GameScreen.width = 1080;
			GameScreen.height = GameScreen.width * height / width;
		}
        // The true argument makes the projection y-down, with the origin at the top left.
        camera.setToOrtho(true, GameScreen.width, GameScreen.height);
	}

	@Override
	public void renderLoading(com.badlogic.gdx.graphics.Camera camera, SpriteBatch batch, float delta) {
		if(loadingLabel != null) {
			boolean menu = currentScreen instanceof MapState;
			// The label is centred horizontally and placed at half the height, or at three
			// quarters of it on the menu screen.
			loadingLabel.setPosition(getWidth() / 2, menu ? 3 * getHeight() / 4 : getHeight() / 2);
			if(this.getBatch() != null) {
				loadingLabel.drawWidget(camera, batch, delta, null, 0, 0);
			}
		}
	}

	/**
	 * Only queues the change. An unknown name, or the screen already showing, clears nextScreen
	 * and cancels any earlier request.
	 */
	public void requestScreen(String name) {
		if(screens != null && screens.containsKey(name)) {
			nextScreen = (BaseState) screens.get(name);
			if(currentScreen == nextScreen )
				nextScreen = null;
		}
		else {
			nextScreen = null;
		}
	}

	@Override
	public void setRatePending(boolean ratePending) {
		this.ratePending = ratePending;
	}

	@Override
	public void render() {
		cachedFps = 0;
		boolean touched = Gdx.input.justTouched();
		if (touched) {
			host.setActive(true);
			lastActivityTime = System.currentTimeMillis();
		}
		// After two minutes (120000 ms) without a touch, the host is told the game is inactive.
		// The timer restarts, so this repeats every two minutes rather than every frame.
		if(Math.abs(System.currentTimeMillis() - lastActivityTime) > 1000 * 60 * 2) {
			host.setActive(false);
			lastActivityTime = System.currentTimeMillis();
		}

		float delta = Gdx.graphics.getDeltaTime();
		clock.update(delta);
		// While the current screen shows an overlay and no touch arrives, the whole frame is
		// skipped: no clear, drawing, frame sample, screen switch or support countdown.
		if (touched || currentScreen == null || !currentScreen.hasOverlay()) {
			Gdx.gl.glClearColor(1, 1, 1, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.setProjectionMatrix(camera.combined);
			Widget.drawCount = 0;

			batch.begin();
			StateGame.drawBackground(batch, assets.getSprite(0),
					getWidth(), getHeight());
			if (currentScreen != null) {
				// Per-frame sound counters are reset before the screen updates, and the sounds it
				// queued are played after it.
				audio.resetPlayCounts();
				currentScreen.update(delta);
				audio.playQueuedSounds();
			}
			batch.end();

			// Writes the current FPS into the ring. frameCount stops at 127, one below the ring
			// size, which keeps getFps's frameCount < length check true. An index outside the ring
			// resets both counters.
			if(frameTimes != null) {
				if(frameIndex >= 0 && frameIndex < frameTimes.length) {
					frameTimes[frameIndex] = Gdx.graphics.getFramesPerSecond();
					frameIndex++;
					if(frameCount < frameTimes.length - 1)
						frameCount++;
					if(frameIndex == frameTimes.length)
						frameIndex = 0;
				}
				else
					frameIndex = frameCount = 0;
			}
			// Switching after batch.end means a newly requested screen first draws on the
			// following frame.
			switchScreen();
			updateSupportTimer(delta);
		}
	}

	@Override
	public void setScreen(String name) {
		requestScreen(name);
	}

	@Override
	public void pause() {
		SaveUtils.log(".pause");
		saveGame();
	}

	@Override
	public void resume() {
		SaveUtils.log(".resume");
		loadGame();
	}

	@Override
	public void dispose() {
		batch.dispose();
		assets.dispose();
	}

	@Override
	public int getFps() {
		int fps = -1;
		// Averages the first frameCount samples with integer division, so 60, 58 and 62 give 60;
		// before any sample is recorded it returns -1.
		if(frameTimes != null && frameCount > 0 && frameCount < frameTimes.length) {
			if(cachedFps > 0) {
				fps = cachedFps;
			}
			else {
				int tickSum = 0;
				for(int i = 0; i < frameCount; i++)
					tickSum += frameTimes[i];
				cachedFps = fps = tickSum / frameCount;
			}
		}
		return fps;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	@Override
	public SpriteBatch getBatch() {
		return batch;
	}

	@Override
	public OrthographicCamera getCamera() {
		return camera;
	}

	@Override
	public GameHost getGameHost() {
		return host;
	}

	@Override
	public TextProvider getTexts() {
		return texts;
	}

	@Override
	public TweenManager getClock() {
		return clock;
	}

	@Override
	public AssetProvider getAssets() {
		return assets;
	}

	@Override
	public LevelManager getLevels() {
		return levels;
	}

	@Override
	public SoundManager getAudio() {
		return audio;
	}

	@Override
	public boolean isLandscape() {
		return getWidth() > getHeight();
	}

	@Override
	public boolean isRatePending() {
		return ratePending;
	}

	@Override
	public float getScale() {
		// Density is truncated to an int before conversion, so a density of 2.75 counts as 2
		// pixels.
		return toScreenSize((int) (host.getDensity()));
	}

	/**
	 * No banner is shown, so no bar takes room at the bottom.
	 */
	@Override
	public float getBarHeight() {
		return 0;
	}

	@Override
	public float getScreenWidth() {
		return Gdx.graphics.getWidth();
	}

	@Override
	public float getScreenHeight() {
		return Gdx.graphics.getHeight();
	}

	@Override
	public Settings getSettings() {
		return Settings.getInstance();
	}
}

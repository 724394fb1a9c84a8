package com.alvaza.cookie.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.alvaza.cookie.Colors;
import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.board.AnimationHolder;
import com.alvaza.cookie.board.Board;
import com.alvaza.cookie.board.BoardListener;
import com.alvaza.cookie.board.CellChangeListener;
import com.alvaza.cookie.board.Cookie;
import com.alvaza.cookie.board.Coord;
import com.alvaza.cookie.board.GameTarget;
import com.alvaza.cookie.board.Hints;
import com.alvaza.cookie.board.Level;
import com.alvaza.cookie.board.LevelId;
import com.alvaza.cookie.board.LevelManager;
import com.alvaza.cookie.board.MatchFinder;
import com.alvaza.cookie.board.SwapMove;
import com.alvaza.cookie.data.BonusData;
import com.alvaza.cookie.data.GameProgress;
import com.alvaza.cookie.data.Settings;
import com.alvaza.cookie.effect.ParticleManager;
import com.alvaza.cookie.effects.CellEffectGrid;
import com.alvaza.cookie.effects.CellEffectManager;
import com.alvaza.cookie.effects.EffectGroup;
import com.alvaza.cookie.effects.FrameState;
import com.alvaza.cookie.effects.LabelEffectPool;
import com.alvaza.cookie.effects.TextureEffectPool;
import com.alvaza.cookie.popup.Dialog;
import com.alvaza.cookie.popup.Icon;
import com.alvaza.cookie.popup.SparkEmitter;
import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.TextLabel;
import com.alvaza.cookie.popup.ToggleWidget;
import com.alvaza.cookie.popup.Widget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The play screen ("game"): one level's board under the HUD. A player swaps neighbours by drag or
 * by two taps; matches clear, cookies fall and refill until the board is still, then the level is
 * won, lost or plays on. Boosters under the board clear a cell, a row or a column.
 */
public class StateGame extends BaseState implements BoardListener, CellChangeListener {
	/**
	 * A board is at most 9 cells across the shorter side, which is 1080 virtual units.
	 */
	private static final float CELL_SIZE = 1080f / 9;
	/** Seconds a swap, a clear step and one cell of a fall take on screen. */
	private static final float SWAP_TIME = 0.15f, CLEAR_TIME = 0.3f, FALL_STEP = 0.08f;
	/** Play states; setStateNow takes the last three from the mode buttons. */
	static final int STATE_INTRO = 0, STATE_PLAY = 1, STATE_WON = 3, STATE_LOST = 4, STATE_TIMED = 10, STATE_MOVES = 11,
			STATE_PAUSED = 12;
	/** What the board is showing: waiting for a move, a swap there (and back), clears, falls. */
	private static final int IDLE = 0, SWAP = 1, SWAP_BACK = 2, CLEAR = 3, FALL = 4;

	public Board board;
	public GameContext context;
	public GameContext game;
	public String levelName;
	private Level level;
	private GameHud hud;
	Hints hints;
	private TextLabel tip;
	private ParticleManager particles;
	/** The particle slot for each kind of hit the board reports (ParticleManager's files). */
	private static final int[] SPARKS = { 0, 1, 7, 4, 6, 5, 4, 7 };
	private EffectGroup effects;
	private CellEffectManager cells;
	private final FrameState frame = new FrameState();
	private final int[] layers = new int[6];
	/**
	 * Cookie types 1 to 6 each vanish in five frames, from region 30 on (red01..orange05).
	 */
	private final AnimationHolder[] breaks = new AnimationHolder[7];
	private boolean restored;
	private boolean paused;
	int state = STATE_INTRO;
	int phase = IDLE;
	private float phaseTime, phaseLength;
	private int fromX = -1, fromY = -1, toX = -1, toY = -1;
	private int selectedX = -1, selectedY = -1;
	private float downX, downY;
	private boolean dragging;
	/** The booster a tap on the board uses: 0 none, 1 spoon, 2 knife, 3 scapula. */
	private int booster;
	private float timeLeft = -1;
	/** The moves a level had before Timed mode set its own; -1 outside Timed mode. */
	private int movesBeforeTimer = -1;
	/** The swap the idle hint shows, found once when the hint starts: from x, y, to x, y. */
	private int[] idleHint;
	private float idle;
	private byte[] saved;
	private String savedLevel;

	public StateGame(GameContext host, String name) {
		super(host, name);
		context = host;
		game = host;
		stateGame = this;
	}

	public static float cellSize() {
		return CELL_SIZE;
	}

	/**
	 * The screen a player leaves a level for: the map, or the menu when no level is current.
	 */
	public static String mapName(LevelId level) {
		return level != null ? "map" : "menu";
	}

	public static void drawBackground(SpriteBatch batch, TextureRegion sprite, float width, float height) {
		if (sprite != null)
			batch.draw(sprite, 0, 0, width, height);
	}

	/**
	 * Draws the region mirrored left to right, turned by angle about its centre.
	 */
	public static void drawSprite(SpriteBatch batch, AtlasRegion region, float x, float y, float width, float height, Color color, float angle, GameContext game) {
		drawRegion(batch, region, x, y, width, height, -1, 1, color, angle);
	}

	public AnimationHolder getEffect(int layer) {
		if (layer < 1 || layer >= breaks.length)
			return null;
		if (breaks[layer] == null)
			breaks[layer] = new AnimationHolder(getAssets(), 0.06f, 5, 30 + 5 * (layer - 1));
		return breaks[layer];
	}

	public GameHud getHud() {
		return hud;
	}

	public GameContext getContext() {
		return host;
	}

	/**
	 * A restored screen keeps its board for one entry; any other screen shown clears the flag.
	 */
	public void setRestoredFlag(boolean restored) {
		this.restored = restored;
	}

	/** One line for a support message: the level, its moves, score and goals. */
	public String describeState() {
		if (board == null)
			return getStateName();
		GameTarget t = board.getEffects();
		return levelName + " moves " + t.getMoves() + " score " + t.getTimer().getScore() + " stars " + t.getStarCount()
				+ " state " + state;
	}

	public float boardX() {
		return width() / 2;
	}

	public float boardMin() {
		return boardTop() + rows() * CELL_SIZE / 2;
	}

	private int columns() {
		return level != null ? level.getBoardColumn() : 9;
	}

	private int rows() {
		return level != null ? level.getBoardRow() : 9;
	}

	float boardLeft() {
		return (width() - columns() * CELL_SIZE) / 2;
	}

	float boardTop() {
		return Math.max(220, (height() - rows() * CELL_SIZE) / 2);
	}

	@Override
	protected void runStep(int step) {
		super.runStep(step);
		switch (step) {
		case 2:
			loadAtlas(0);
			loadAtlas(3);
			loadAtlas(5);
			break;
		case 3:
			loadBlockRange(0, 75, 0);
			loadBlockRange(134, 211, 5);
			break;
		case 6:
			paused = false;
			if (restored && board != null) {
				buildScreen();
				startHints();
				if (state == STATE_INTRO) {
					closeDialogs();
					showStartPopup();
				}
			} else if (saved != null && savedLevel.equals(LevelManager.levelName(host.getLevels().getCurrent()))) {
				resumeSaved();
			} else {
				startLevel();
			}
			restored = false;
			saved = null;
			setLoaded(true);
			break;
		}
	}

	/**
	 * Loads the current level. Without its file the player goes back to the map.
	 */
	private void startLevel() {
		// Dialogs of an earlier level go; the new level brings its own.
		closeDialogs();
		LevelManager levels = host.getLevels();
		levelName = LevelManager.levelName(levels.getCurrent());
		level = levelName == null ? null : Level.loadLevelFile(levels.levelNamePath(levelName));
		if (level == null) {
			host.setScreen(mapName(levels.getCurrent()));
			return;
		}
		board = new Board();
		buildScreen();
		board.loadLayout(level);
		if (!board.shuffleBoard(false))
			board.shuffleBoard(false);
		startHints();
		state = STATE_INTRO;
		timeLeft = movesBeforeTimer = -1;
		showStartPopup();
	}

	/** The HUD, the effect pools and the listeners, for the board this screen holds. */
	private void buildScreen() {
		hideOverlay();
		if (particles == null)
			particles = new ParticleManager(getAtlas(3));
		cells = new CellEffectManager(host, 9, 9);
		effects = new EffectGroup();
		effects.setCellPool(cells);
		effects.setLabelPool(new LabelEffectPool(getFont(0), 1f));
		effects.setTexturePool(new TextureEffectPool());
		board.setListeners(cells, this);
		board.getEffects().getTimer().setListener(this);
		hud = new GameHud(getAssets(), width());
		GameHud.ButtonPanel panel = hud.getButtonPanel();
		float y = boardTop() + rows() * CELL_SIZE + 40;
		addBoosterButton(panel, 200, 0, y, new ExtraMovesAction(this, null));
		addBoosterButton(panel, 202, 1, y, new SpoonAction(this));
		addBoosterButton(panel, 204, 2, y, new KnifeAction(this));
		addBoosterButton(panel, 206, 3, y, new ScapulaAction(this));
		addBoosterButton(panel, 112, 4, y, new ResetAction(this));
		Icon pause = Icon.fromSprite(getRegion(116), 20, 170, 9, 0);
		pause.setPadding(100, 100);
		pause.setTapListener(new PauseListener(this, null));
		hud.add(pause);
		Icon goals = Icon.fromSprite(getRegion(125), 140, 170, 9, 0);
		goals.setPadding(100, 100);
		goals.setTapListener(new ShowStartPopupAction(this));
		hud.add(goals);
		tip = TextLabel.createIconLabel(getAssets(), "", 0, Colors.white, width() / 2, boardTop() - 60, 18, 1.5f, 1.5f, 0, null);
		hud.add(tip);
	}

	private void addBoosterButton(GameHud.ButtonPanel panel, int region, int slot, float y, TapListener listener) {
		Icon button = Icon.fromSprite(getRegion(region), width() / 2 + (slot - 2) * 180, y, 10, 0);
		button.setPadding(150, 150);
		button.setTapListener(listener);
		panel.add(button);
	}

	/**
	 * Leaves the play screen for the named screen. A level left in play is kept: the map takes it
	 * up again as the current level, and it goes on from where it was.
	 */
	public void leaveWithSave(String screen) {
		if (board != null && (state == STATE_PLAY || state == STATE_TIMED)) {
			saved = store();
			savedLevel = levelName;
			host.getLevels().setDirty(true);
		}
		host.setScreen(screen);
	}

	private void resumeSaved() {
		closeDialogs();
		board = new Board();
		try {
			board.read(new DataInputStream(new ByteArrayInputStream(saved)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		level = board.getRules();
		levelName = savedLevel;
		state = STATE_PLAY;
		buildScreen();
		startHints();
	}

	@Override
	public void onEnter() {
		// A turned screen rebuilds the HUD for its new width.
		if (isLoaded() && board != null)
			buildScreen();
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		dos.writeBoolean(board != null);
		if (board != null) {
			dos.writeUTF(levelName);
			dos.writeInt(state);
			board.write(dos);
		}
	}

	@Override
	public void read(DataInputStream dis) throws IOException {
		if (dis.readBoolean()) {
			levelName = dis.readUTF();
			state = dis.readInt();
			board = new Board();
			board.read(dis);
			level = board.getRules();
			host.getLevels().setCurrent(levelIdOf(levelName));
			restored = true;
		}
	}

	private static LevelId levelIdOf(String name) {
		return new LevelId(Integer.parseInt(name.substring(1)) - 1);
	}

	private byte[] store() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			board.write(new DataOutputStream(bytes));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes.toByteArray();
	}

	/** The level's goals, the boosters in stock and a start button. */
	public void showStartPopup() {
		final TapListener[] start = new TapListener[1];
		DialogFactory.showGoalsDialog(getAssets(), this, board, width() / 2, height() / 2, levelLabel(host), null, goal(), 45,
				new ExtraMovesAction(this, null), new SpoonAction(this), new KnifeAction(this),
				new ScapulaAction(this), 49, source -> start[0].onTap(source), false, true);
		start[0] = new StartAction(this, currentDialog(), getAssets());
		currentDialog().setAnchor(new SizeProvider(this));
	}

	/** A score level's goal: the points of its first star. */
	private String goal() {
		GameTarget t = board.getEffects();
		return (t.getFlags() & 1) != 0 ? formatText(48, Integer.toString(t.getThresholds()[0])) : null;
	}

	/** The goals again, from the pause menu, beside the boosters; its button goes back to the menu. */
	public void showLevelIntro() {
		final TapListener[] back = new TapListener[1];
		DialogFactory.showGoalsDialog(getAssets(), this, board, width() / 2, height() / 2, levelLabel(host), null, goal(), 45,
				new ExtraMovesAction(this, null), new SpoonAction(this), new KnifeAction(this),
				new ScapulaAction(this), 28, source -> back[0].onTap(source), false, false);
		back[0] = new ShowMenuAction(this, currentDialog());
	}

	/** The pause menu. */
	public void showMenu() {
		Dialog menu = com.alvaza.cookie.popup.DialogFactory.createDialogFrame(getAssets(), host, width() / 2, height() / 2, 850,
				1150, false, 7, null, true, false, -1);
		float y = 80;
		y += addMenuButton(menu, 27, y, new ResumeListener(this)).getScaledHeight() + 20;
		y += addMenuButton(menu, 50, y, new ShowPanelAction(this, menu)).getScaledHeight() + 20;
		y += addMenuButton(menu, 51, y, new RetryListener(this)).getScaledHeight() + 20;
		y += addMenuButton(menu, 52, y, new MapListener(this)).getScaledHeight() + 20;
		TextLabel timed = addMenuButton(menu, 56, y, null);
		TextLabel moves = addMenuButton(menu, 57, y += timed.getScaledHeight() + 20, null);
		y += moves.getScaledHeight() + 20;
		timed.setTapListener(new TimedAction(this, moves));
		moves.setTapListener(new MovesModeAction(this, timed));
		y += addMenuButton(menu, 55, y, new SupportAction(this, menu)).getScaledHeight() + 20;
		menu.add(com.alvaza.cookie.popup.DualStateWidget.create(getAssets(), Settings.getInstance().getSound(), 118, 119,
				300, y + 80, 18, 0, new SoundToggleListener(this)));
		menu.add(com.alvaza.cookie.popup.DualStateWidget.create(getAssets(), Settings.getInstance().getMusic(), 120, 121,
				550, y + 80, 18, 0, new MusicToggleListener(this)));
		showDialog(menu, true);
	}

	private TextLabel addMenuButton(Dialog menu, int text, float y, TapListener listener) {
		TextLabel label = TextLabel.createActionLabel(getAssets(), getText(text), 425, y, 10, 1.2f, 0, listener);
		label.setAllMargins(30);
		label.setMinWidth(600);
		label.setAlign(18);
		label.layout();
		menu.add(label);
		return label;
	}

	/** The result of a won level: its stars, and the way on to the map or to play it again. */
	private void showWin() {
		GameTarget t = board.getEffects();
		SparkEmitter fireworks = new SparkEmitter();
		fireworks.setEffect(particles);
		fireworks.setEffectType(3);
		fireworks.setCount(3);
		fireworks.setBurst(-1);
		showDialog(com.alvaza.cookie.popup.DialogFactory.createFullDialog(getAssets(), this, false, levelLabel(host), true, 97,
				getText(40), null, getText(41), new NextLevelAction(this), 2, getText(51), new RetryListener(this), 0, 7,
				t.getStarCount(), fireworks, false, null, null), true);
	}

	/** The countdown ran out: more time, or the level as lost. */
	private void showTimeUp() {
		state = STATE_LOST;
		board.captureStats();
		GameProgress.getInstance().adjustKaer(false);
		getHost().getAudio().requestSound(9);
		showDialog(com.alvaza.cookie.popup.DialogFactory.createFullDialog(getAssets(), this, false, levelLabel(host), true, 98,
				getText(73), null, getText(74), new ToggleAction(this, true, 0), 2, getText(52), new RetryAction(this, false), 0, 7,
				board.getEffects().getStarCount(), null, false, null, new RetryAction(this, true)), true);
	}

	private void showLoss() {
		showDialog(DialogFactory.createRetryDialog(host, this, board, levelName, true, null, GameProgress.getInstance().getKaer()),
				true);
	}

	public void dismissPopup(Widget source) {
		toggleDialog(source, false);
	}

	public void switchWidget(Widget widget) {
		if (widget != null)
			toggleDialog(widget, true);
	}

	/** Selection marks a chosen button: a switch flips, any other button lights up once. */
	public void selectButton(Widget widget) {
		if (widget instanceof ToggleWidget)
			((ToggleWidget) widget).toggle();
		else if (widget != null)
			widget.setColor(Colors.cream);
	}

	/** The idle hint over the board goes; it comes back after five still seconds. */
	public void hideOverlay() {
		idle = 0;
		idleHint = null;
	}

	/** Closes every dialog at once, and the overlay with them. */
	public void closeOverlay() {
		hideOverlay();
		closeDialogs();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/** Play starts once the start panel is gone; a board that is already won or lost stays so. */
	public boolean tryStartLevel(boolean again) {
		if (board == null || (!again && state != STATE_INTRO))
			return false;
		state = STATE_PLAY;
		return true;
	}

	/**
	 * Play goes on: on a lost board five more moves come from the boosters in stock, then from
	 * coins; without either the coin shop opens and play stays lost.
	 */
	public boolean continueGame(boolean free, boolean quiet) {
		paused = false;
		if (state != STATE_LOST) {
			if (state == STATE_PAUSED)
				state = STATE_PLAY;
			return false;
		}
		BonusData bonus = BonusData.getInstance();
		if (!free && !bonus.useMove() && !(bonus.buyBonus(0) && bonus.useMove())) {
			checkPurchase(host, getCallback());
			return false;
		}
		board.getEffects().addMoves();
		state = STATE_PLAY;
		if (!quiet)
			getHost().getAudio().requestSound(14);
		return true;
	}

	/**
	 * After a result: play the level again, or leave for the map (the rate prompt armed after a
	 * win), which starts the next level at once where LevelManager allows it.
	 */
	public void enterNextState(boolean replay, boolean leave, boolean lost) {
		if (replay) {
			restartLevel(this, levelName);
		} else if (leave) {
			LevelManager levels = host.getLevels();
			host.setRatePending(!lost);
			// A won level may lead straight on: the map opens on the next level and starts it.
			if (!lost && levels.canAdvance()) {
				levels.setCurrent(LevelManager.nextLevel(levels.getCurrent()));
				levels.setDirty(true);
			} else {
				levels.setActive(false);
			}
			host.setScreen("map");
		}
	}

	/** The named level from its start: a new board, moves, score and goals. */
	public void restartLevel(StateGame screen, String name) {
		closeOverlay();
		paused = false;
		host.getLevels().setCurrent(levelIdOf(name));
		startLevel();
	}

	/**
	 * Boosters 1 spoon, 2 knife and 3 scapula wait for a cell; 0 puts the chosen one away. One not
	 * in stock is bought with coins, or the coin shop opens.
	 */
	public void useBooster(int type) {
		if (type == 0 || board == null) {
			booster = 0;
			return;
		}
		BonusData bonus = BonusData.getInstance();
		int stock = type == 1 ? bonus.getSpoon() : type == 2 ? bonus.getKnife() : bonus.getScapula();
		if (stock <= 0) {
			offerBooster(type);
			return;
		}
		booster = type;
		getHost().getAudio().requestSound(22);
	}

	/** Five more moves from stock; with none left they are offered for coins. */
	public void useExtraMove() {
		if (BonusData.getInstance().useMove()) {
			board.getEffects().addMoves();
			getHost().getAudio().requestSound(14);
		} else {
			offerBooster(0);
		}
	}

	/**
	 * A booster out of stock (0 five moves, 1 spoon, 2 knife, 3 scapula) offered at its price in
	 * coins: the button buys it and makes it ready, or opens the coin shop when coins are short.
	 */
	private void offerBooster(final int type) {
		int price = type == 0 ? BonusData.getMovesCost() : type == 1 ? BonusData.getSpoonCost()
				: type == 2 ? BonusData.getKnifeCost() : BonusData.getScapulaCost();
		DialogFactory.createInfoDialog(this, 200 + 2 * type, source -> {
			dismissPopup(source);
			if (!BonusData.getInstance().buyBonus(type))
				checkPurchase(host, getCallback());
			else if (type == 0)
				useExtraMove();
			else
				useBooster(type);
		}, getText(94), formatText(95, Integer.toString(price)), null, null);
	}

	/** 10 timed play, 11 back to counted moves, 12 a pause with the menu. */
	public void setStateNow(int newState) {
		if (newState == STATE_TIMED && timeLeft < 0)
			setTimer(59, 99);
		else if (newState == STATE_MOVES && movesBeforeTimer >= 0) {
			board.getEffects().setMoves(movesBeforeTimer);
			timeLeft = movesBeforeTimer = -1;
		}
		if (newState == STATE_PAUSED) {
			setPaused(true);
			showMenu();
		} else {
			state = newState == STATE_MOVES ? STATE_PLAY : newState;
		}
	}

	/** A countdown of the given seconds, with the moves set for the time it runs. */
	public void setTimer(int seconds, int moves) {
		if (movesBeforeTimer < 0)
			movesBeforeTimer = board.getEffects().getMoves();
		timeLeft = seconds;
		board.getEffects().setMoves(moves);
		state = STATE_TIMED;
	}

	/** A switch in the menu: 0 sound, 1 music, as the widget shows it. */
	public void applyToggle(int index, Widget widget) {
		boolean on = widget instanceof ToggleWidget && ((ToggleWidget) widget).isChecked();
		if (index == 0)
			Settings.getInstance().setSound(on);
		else
			Settings.getInstance().setMusic(on);
	}

	@Override
	protected void render(float delta) {
		SpriteBatch batch = host.getBatch();
		boolean down = Gdx.input.justTouched(), held = Gdx.input.isTouched(0);
		if (board == null) {
			drawPopups(batch, delta, 0, 0);
			return;
		}
		boolean handled = handleTouch((int) touch.x, (int) touch.y, down, held);
		if (!handled)
			handled = hud.handleTouch(touch.x, touch.y, down, held);
		if (!handled && !paused && (state == STATE_PLAY || state == STATE_TIMED))
			touchBoard(touch.x, touch.y, down, held);
		play(delta);
		drawBoard(batch, delta);
		hud.update(getAssets(), state == STATE_TIMED ? (int) Math.ceil(timeLeft) : board.getEffects().getMoves(), board.getEffects().getTimer().getScore(),
				BonusData.getInstance().getCoins(), board.getEffects().getThresholds());
		hud.drawWidget(host.getCamera(), batch, delta, null, 0, 0);
		drawPopups(batch, delta, 0, 0);
	}

	private void touchBoard(float x, float y, boolean down, boolean held) {
		if (phase != IDLE)
			return;
		int cx = (int) Math.floor((x - boardLeft()) / CELL_SIZE), cy = (int) Math.floor((y - boardTop()) / CELL_SIZE);
		boolean inside = cx >= 0 && cy >= 0 && cx < columns() && cy < rows() && board.isFree(cx, cy);
		if (down) {
			dragging = inside;
			downX = x;
			downY = y;
			if (inside && booster > 0) {
				fireBooster(cx, cy);
				dragging = false;
			} else if (inside && selectedX >= 0 && Math.abs(selectedX - cx) + Math.abs(selectedY - cy) == 1) {
				trySwap(selectedX, selectedY, cx, cy);
				dragging = false;
			} else if (inside) {
				selectedX = cx;
				selectedY = cy;
			}
		} else if (held && dragging) {
			float dx = x - downX, dy = y - downY;
			if (Math.max(Math.abs(dx), Math.abs(dy)) > CELL_SIZE / 2) {
				int sx = (int) Math.floor((downX - boardLeft()) / CELL_SIZE), sy = (int) Math.floor((downY - boardTop()) / CELL_SIZE);
				if (Math.abs(dx) > Math.abs(dy))
					trySwap(sx, sy, sx + (dx > 0 ? 1 : -1), sy);
				else
					trySwap(sx, sy, sx, sy + (dy > 0 ? 1 : -1));
				dragging = false;
			}
		}
	}

	/**
	 * A swap of neighbours: one that makes a match is kept and played, one that doesn't goes back.
	 * A tutorial level takes only the swap its hint shows.
	 */
	private void trySwap(int ax, int ay, int bx, int by) {
		selectedX = selectedY = -1;
		if (!board.canMove(ax, ay, true) || !board.canMove(bx, by, true))
			return;
		if (hints != null && hints.isActive() && !hints.hasSwap(ax, ay, bx, by))
			return;
		MatchFinder m = board.trySwap(ax, ay, bx, by, false);
		if (m == null)
			return;
		fromX = ax;
		fromY = ay;
		toX = bx;
		toY = by;
		startPhase(SWAP, SWAP_TIME);
		if (m.size == 0) {
			getHost().getAudio().requestSound(2);
			phase = SWAP_BACK;
			phaseLength = 2 * SWAP_TIME;
		} else {
			getHost().getAudio().requestSound(1);
		}
	}

	private void fireBooster(int x, int y) {
		BonusData bonus = BonusData.getInstance();
		if (booster == 1)
			bonus.useSpoon();
		else if (booster == 2)
			bonus.useKnife();
		else
			bonus.useScapula();
		board.resolveMatches(board.findHintMatches(x, y), null, true, true, true, 0, true, booster);
		booster = 0;
		startClear();
	}

	private void startPhase(int newPhase, float length) {
		phase = newPhase;
		phaseTime = 0;
		phaseLength = length;
	}

	private void play(float delta) {
		if (state == STATE_TIMED && !paused && phase == IDLE && timeLeft > 0) {
			timeLeft -= delta;
			if (timeLeft <= 0)
				showTimeUp();
		}
		if (phase == IDLE) {
			idle += delta;
			return;
		}
		idle = 0;
		idleHint = null;
		phaseTime += delta;
		if (phaseTime < phaseLength)
			return;
		switch (phase) {
		case SWAP:
			board.swapCells(fromX, fromY, toX, toY);
			board.getEffects().decrementMoves();
			board.resolveMatches(board.findMatches(false, fromX, fromY, toX, toY), new SwapMove(fromX, fromY, toX, toY), true,
					true, false, 0, false, 0);
			fromX = -1;
			startClear();
			break;
		case CLEAR:
			board.dropAndFill(false, false);
			int steps = 0;
			for (int x = 0; x < columns(); x++)
				for (int y = 0; y < rows(); y++) {
					Cookie c = board.getCell(x, y);
					if (c.isMoving())
						steps = Math.max(steps, c.getOrder() + c.getEntries().size);
				}
			startPhase(FALL, steps * FALL_STEP);
			break;
		case FALL:
			board.refreshCells();
			MatchFinder m = board.findAllMatches();
			if (m.size > 0) {
				board.resolveMatches(m, null, false, true, false, 0, false, 0);
				startClear();
			} else {
				phase = IDLE;
				afterMove();
			}
			break;
		default:
			fromX = -1;
			phase = IDLE;
		}
	}

	/** The cleared cells' effects, for as long as the longest of them runs. */
	private void startClear() {
		for (int x = 0; x < columns(); x++)
			for (int y = 0; y < rows(); y++)
				cells.addAnimation(host.getClock(), board, this, x, y, x * CELL_SIZE, y * CELL_SIZE, CELL_SIZE, CLEAR_TIME, 0);
		cells.applyState(frame);
		startPhase(CLEAR, CLEAR_TIME + 0.05f * frame.frame);
	}

	/** The board is still: blocks, spiders, goals, then won, lost, or on with a move left. */
	private void afterMove() {
		hud.getButtonPanel().setEnabled(true);
		board.applyScoring(this, this);
		board.settleSprites();
		GameTarget t = board.getEffects();
		t.setLocked(board.getRules().countTypes(layers));
		if (t.canFinish()) {
			state = STATE_WON;
			if (t.getMoves() > 0) {
				t.computeExtraMoves();
				for (int i = 0; i < t.getExtraMoves(); i++)
					t.getTimer().addEventScore(8, columns() / 2, rows() / 2, 0, 0, 0);
			}
			int stars = t.getStarCount();
			host.getLevels().completeLevel(host.getLevels().getCurrent(), t.getTimer().getScore(), stars, true);
			GameProgress.getInstance().adjustKaer(true);
			getHost().getAudio().requestSound(8);
			showWin();
		} else if (t.noMovesLeft()) {
			state = STATE_LOST;
			board.captureStats();
			GameProgress.getInstance().adjustKaer(false);
			getHost().getAudio().requestSound(9);
			showLoss();
		} else {
			if (board.runSwapEdges().size == 0 && !board.refillBoard(false, true))
				board.shuffleBoard(false);
			if (hints != null && hints.isActive() && !hints.hasSteps())
				hints = null;
			showHints();
		}
	}

	/** The first five levels teach with hints, from the level's tutorial steps. */
	private void startHints() {
		hints = host.getLevels().isTutorialLevel() && level.getTutorial() != null ? new Hints(level.getTutorial()) : null;
		showHints();
	}

	/** A tutorial step's hint: the swap it asks for lit on the board, its text above it. */
	private void showHints() {
		if (hints != null) {
			hints.updateHints(board);
			hints.setActive(hints.canHint());
		}
		String text = hints != null && hints.isActive() ? getText(hints.getHintIndex()) : null;
		tip.setWrappedText(text != null ? text : "", width() - 100, false);
	}

	private void drawBoard(SpriteBatch batch, float delta) {
		float left = boardLeft(), top = boardTop();
		Level rules = board.getRules();
		for (int x = 0; x < columns(); x++)
			for (int y = 0; y < rows(); y++) {
				if (!board.isFree(x, y))
					continue;
				float px = left + x * CELL_SIZE, py = top + y * CELL_SIZE;
				batch.draw(getRegion(75 + (x + y) % 2), px, py, CELL_SIZE, CELL_SIZE);
				drawLayer(batch, rules, x, y, px, py, 2, 66);
				drawLayer(batch, rules, x, y, px, py, 4, 67);
				for (int i = 0; i < Level.colorFlags.length; i++)
					drawLayer(batch, rules, x, y, px, py, Level.colorFlags[i], 68 + i);
			}
		effects.draw(getAssets(), batch, left, top, delta, 0);
		for (int x = 0; x < columns(); x++)
			for (int y = 0; y < rows(); y++)
				drawCookie(batch, x, y, left, top);
		for (int x = 0; x < columns(); x++)
			for (int y = 0; y < rows(); y++) {
				if (!board.isFree(x, y))
					continue;
				float px = left + x * CELL_SIZE, py = top + y * CELL_SIZE;
				drawLayer(batch, rules, x, y, px, py, 8, 19);
				drawLayer(batch, rules, x, y, px, py, 16, 20);
				drawLayer(batch, rules, x, y, px, py, 1048576, 21);
				drawLayer(batch, rules, x, y, px, py, 2097152, 72);
				drawLayer(batch, rules, x, y, px, py, 4194304, 73);
				drawLayer(batch, rules, x, y, px, py, 8192, 25);
				boolean hinted = hints != null && hints.isActive() && hints.hasCoord(x, y)
						|| idle > 5 && phase == IDLE && isHintCell(x, y);
				if (hinted || (x == selectedX && y == selectedY))
					batch.draw(getRegion(22), px, py, CELL_SIZE, CELL_SIZE);
			}
		effects.draw(getAssets(), batch, left, top, delta, 1);
		particles.updateLayers(batch, delta, true, false);
		particles.updateLayers(batch, delta, false, false);
	}

	private void drawLayer(SpriteBatch batch, Level rules, int x, int y, float px, float py, int flag, int region) {
		if (rules.hasFlag(x, y, flag))
			batch.draw(getRegion(region), px, py, CELL_SIZE, CELL_SIZE);
	}

	private boolean isHintCell(int x, int y) {
		if (idleHint == null) {
			com.badlogic.gdx.utils.Array moves = board.runSwapEdges();
			if (moves.size == 0)
				return false;
			SwapMove move = (SwapMove) moves.get(0);
			idleHint = new int[] { move.from.row, move.from.col, move.to.row, move.to.col };
		}
		return (idleHint[0] == x && idleHint[1] == y) || (idleHint[2] == x && idleHint[3] == y);
	}

	private void drawCookie(SpriteBatch batch, int x, int y, float left, float top) {
		Cookie c = board.getCell(x, y);
		if (c == null || c.isEmpty() || !board.isFree(x, y))
			return;
		float cx = x, cy = y;
		if (fromX >= 0 && (phase == SWAP || phase == SWAP_BACK)) {
			float f = Math.min(1, phaseTime / SWAP_TIME);
			if (phase == SWAP_BACK && phaseTime > SWAP_TIME)
				f = Math.max(0, 2 - phaseTime / SWAP_TIME);
			if (x == fromX && y == fromY) {
				cx += (toX - fromX) * f;
				cy += (toY - fromY) * f;
			} else if (x == toX && y == toY) {
				cx += (fromX - toX) * f;
				cy += (fromY - toY) * f;
			}
		} else if (phase == FALL && c.isMoving() && c.getEntries().size > 0) {
			float steps = phaseTime / FALL_STEP - c.getOrder();
			int last = c.getEntries().size - 1;
			int i = (int) Math.max(0, Math.min(last, Math.floor(steps)));
			Coord a = c.getEntries().get(i), b = c.getEntries().get(Math.min(last, i + 1));
			float f = Math.max(0, Math.min(1, steps - i));
			cx = a.row + (b.row - a.row) * f;
			cy = a.col + (b.col - a.col) * f;
		}
		batch.draw(getRegion(CellEffectGrid.regionFor(c.getType(), c.getMode())), left + cx * CELL_SIZE, top + cy * CELL_SIZE, CELL_SIZE, CELL_SIZE);
	}

	@Override
	public void onSwap(int row1, int col1, int row2, int col2) {
	}

	@Override
	public void onProgress(int step) {
		getHost().getAudio().requestSound(step);
	}

	@Override
	public void onEffect(int kind, int x, int y, Integer delay) {
		if (delay == null)
			showColoredText(0, columns() / 2, y, Colors.gold, getText(70 + kind));
		else if (kind >= 0 && kind < SPARKS.length)
			particles.emitAt(boardLeft() + (x + 0.5f) * CELL_SIZE, boardTop() + (y + 0.5f) * CELL_SIZE, SPARKS[kind], 0);
	}

	@Override
	public void showColoredText(int points, int x, int y, Color color, String caption) {
		String text = points > 0 ? Integer.toString(points) : caption;
		if (text != null)
			effects.getLabelPool().showScore(host.getClock(), text, x, y, color != null ? color : Color.WHITE, CELL_SIZE);
	}

	@Override
	public void onCellUpdate(int x, int y, int width, int height, int columns, int rows) {
		getHost().getAudio().requestSound(11);
	}

	@Override
	protected void onBack() {
		Dialog dialog = currentDialog();
		if (dialog == null) {
			setPaused(true);
			showMenu();
		} else if (dialog.isClosable()) {
			dialog.setFinished(false);
			com.alvaza.cookie.board.TutorialEffects.playSlide(host.getClock(), dialog, -width(), new PauseOnBackAction(this, dialog));
		}
	}
}

/*
 * Runs the common frame loop, dialog stack and host forwarding for the game's screens. Asset, text
 * and audio calls are passed on to the host GameContext. update is called each frame: until loaded
 * is set, it renders the host's loading view and runs one numbered runStep per frame; after that
 * it calls render every frame and onLoaded once. Dialogs pushed with showDialog go into a
 * Container created on first use, and handleTouch gives touches only to the topmost one. Purchase
 * prompts are held back by nextCycle, which is nonzero while billing is busy.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.Callback;
import com.alvaza.cookie.Event;
import com.alvaza.cookie.Persistable;
import com.alvaza.cookie.PurchaseCallback;
import com.alvaza.cookie.TextProvider;
import com.alvaza.cookie.TextureBundle;
import com.alvaza.cookie.assets.AssetNames;
import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.board.LevelId;
import com.alvaza.cookie.data.BonusData;
import com.alvaza.cookie.data.Settings;
import com.alvaza.cookie.events.EventTag;
import com.alvaza.cookie.popup.Container;
import com.alvaza.cookie.popup.Dialog;
import com.alvaza.cookie.popup.DialogFactory;
import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

public abstract class BaseState implements com.badlogic.gdx.InputProcessor, Event, AssetProvider, EventTag, TextProvider, Persistable
{
	/**
	 * Stack of open dialogs, null until the first showDialog or unload, so its uses check for null
	 * first. The last child is the topmost dialog.
	 */
	private Container popups;
	/**
	 * Touch position in camera coordinates, refreshed by update from pointer 0 on each frame.
	 */
	protected com.badlogic.gdx.math.Vector3 touch = null;
	protected com.alvaza.cookie.GameContext host;
	private String name;
	/**
	 * Index of the next loading step. update advances it once per frame while not loaded, and
	 * unload resets it to 0.
	 */
	private int stepCount;
	private boolean loaded;
	/**
	 * Cleared on each loading frame and set on the first rendered frame, so onLoaded runs once per
	 * completed load.
	 */
	private boolean started;
	/**
	 * Last orientation seen. update compares it with host.isLandscape() to detect a rotation.
	 */
	private boolean wide;
	private PurchaseCallback callback;
	/**
	 * The play screen, made once by the app; the menu's Play leaves through it.
	 */
	static StateGame stateGame;
	/**
	 * Rotating counter advanced by nextCycle while billing is busy.
	 */
	private int cycle; 
	public BaseState(com.alvaza.cookie.GameContext host, String name)
	{
		this.host = host;
		this.name = name;
		this.touch = new com.badlogic.gdx.math.Vector3();
		// Each screen gets its own PurchaseCallback, which ItemTapListener passes to
		// consumeOwnedPurchases through getCallback.
		setCallback(new PurchaseCallback(this, true));		
	}
	public static void drawRegion(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion region, float x, float y, float width, float height, float scaleX, float scaleY, com.badlogic.gdx.graphics.Color color, float angle)
	{
		if (color == null)
		{
			// The origin is half the region's original width and height, measured from x,y. The
			// integer division drops the half for odd sizes, so 101 gives 50.
			batch.draw(region, x, y, region.originalWidth / 2, region.originalHeight / 2, width, height, scaleX, scaleY, angle);
		}
		else
		{
			// The old tint is copied before setColor so it can be put back after the draw.
			final com.badlogic.gdx.graphics.Color prev = new com.badlogic.gdx.graphics.Color(batch.getColor());
			batch.setColor(color);
			batch.draw(region, x, y, region.originalWidth / 2, region.originalHeight / 2, width, height, scaleX, scaleY, angle);
			batch.setColor(prev);
		}
	}
	public static void drawRegion(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion region, float x, float y, float size, com.badlogic.gdx.graphics.Color color)
	{
		drawRegion(batch, region, x, y, size, size, 1, 1, color, 0);
	}
	public static void notifyListener(com.alvaza.cookie.GameContext sender, Callback callback)
	{
		// Without a billing object no query is sent, and the callback never runs.
		if (sender.getGameHost().getBilling() != null)
			sender.getGameHost().getBilling().queryProductDetails(callback);
	}
	void showPurchaseDialog(com.alvaza.cookie.GameContext game, PurchaseCallback callback)
	{
		final float width = this.width(), height = this.height();    
		final Dialog b = DialogFactory.createTitledDialog(game.getAssets(), this, width/2, height/2, 850, 810, true, getText(93), 7, true, callback);
		showDialog(b, true);
	}	
	public static int currentBackgroundIndex()
	{
		int idx = Settings.getInstance().getBg();
		// An out-of-range saved index is also reset in Settings, so later reads agree; for
		// example, a stored -1 becomes 0.
		if (idx < 0 || idx >= AssetNames.BACKGROUNDS.length)
		{
			idx = 0;
			Settings.getInstance().setBg(0);
		}
		return idx;
	}
	public static String backgroundPath(int index)
	{
		// index must be valid for AssetNames.BACKGROUNDS, as currentBackgroundIndex ensures.
		return "data/backgrounds/" + AssetNames.BACKGROUNDS[index];
	}
	public static boolean isCoinLevel(int index)
	{
		// The pattern repeats every 20 levels, so 10, 13, 18, 30, 33, 38 and so on match. A
		// negative index gives a negative remainder and never matches.
		final int k = index % 20;
		return k == 10 || k == 13 || k == 18;
	}
	@Override
	public String formatText(int id, String format)
	{
		return this.host != null ? this.host.getTexts().formatText(id, format) : null;
	}
	public String levelLabel(com.alvaza.cookie.GameContext host)
	{
		return levelLabel(host, 42);
	}
	public String levelLabel(com.alvaza.cookie.GameContext host, int formatId)
	{
		LevelId id = host.getLevels().getCurrent();
		// Level numbers are shown 1-based, so index 4 gives "5". A negative formatId returns the
		// bare number, and the result is null when no level is current.
		return id == null ? null : formatId >= 0 ? formatText(formatId, Integer.toString(id.index + 1)) : Integer.toString(id.index + 1);
	}
	@Override
	public String translate(String text)
	{
		return host != null ? host.getTexts().translate(text) : null;
	}
	public void dispose()
	{
		// The container is disposed, then dropped. The next showDialog creates a fresh one.
		if (popups != null)
		{
			popups.dispose();
			popups = null;
		}
	}
	protected abstract void render(float delta);
	@Override
	public void loadMusic(int id, String filename, boolean loop)
	{
		host.getAssets().loadMusic(id, filename, loop);
	}
	@Override
	public void toggleBackground(int index, boolean menu)
	{
		host.getAssets().toggleBackground(index, menu);		
	}	
	protected void drawPopups(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float delta, float x, float y)
	{
		if (popups != null) 
		{
			// While at least one dialog is open, region 80 is stretched behind the dialogs over
			// the screen, plus 100 on each axis.
			if (popups.hasChildren())
				batch.draw(getRegion(80), 0, 0, width() + 100, height() + 100);
			popups.drawWidget(this.host.getCamera(), batch, delta, null, x, y);
		}
	}
	public void onLevelSelected(LevelId id)
	{		
		// By default this shows a text dialog with title text 87 and message text 99; subclasses
		// may override it.
		showDialogFromTextId(87, 99);
	}
	public void setCallback(PurchaseCallback src)
	{
		this.callback = src;
	}
	protected void checkPurchase(com.alvaza.cookie.GameContext game, PurchaseCallback callback)
	{   		
		// Nothing happens while a billing request is busy, though nextCycle still advances its
		// counter then.
		if (this.nextCycle() <= 0)
		{
			// With no cached purchase list, product details are fetched first and ListCallback
			// carries game and callback along; otherwise the dialog opens at once.
			if (BonusData.getInstance().getPurchases() == null)
				notifyListener(game, new ListCallback(this, game, callback));
			else
				showPurchaseDialog(game, callback);
		}
	}	
	protected void showTextDialog(com.alvaza.cookie.GameContext game, String title, String message, TapListener source)
	{
		final float width = this.width(), height = this.height();
		// Without a tap listener the frame is half height: 405 instead of 810.
		showDialog(DialogFactory.createDialogFrame(game.getAssets(), game, width/2, height/2, 850, source == null ? 810 : 405, true, title, message, 7, true, source), true);
	}
	protected void toggleDialog(Widget source)
	{
		toggleDialog(source, true);
	}
	protected void toggleDialog(Widget source, boolean play)		
	{
		if (popups != null)
		{
			// Only a Dialog that owns the widget slides. A widget outside any dialog is ignored.
			Container c = popups.findOwner(source);
			if (c instanceof Dialog)
				((Dialog)c).toggleSlide(host, play);
		}
	}
	/**
	 * Closes every open dialog once the touch pass that may be running is over.
	 */
	protected void closeDialogs()
	{
		if (popups != null)
			popups.finishAll();
	}
	protected void showDialog(Dialog d, boolean play)
	{
		// The newest dialog is added last, so it receives touches first.
		if (popups == null)	popups = new Container();
		popups.add(d);
		d.slideInIf(host, play);
	}
	public void showMessage(String text, int gravity)
	{
		showDialog(DialogFactory.createMessageDialog(this, text, gravity, true, false), true);
	}
	public void setWide(boolean isWide)
	{
		this.wide = isWide;
	}
	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}
	@Override
	public boolean keyDown(int keycode)
	{
		// The Android back key, or the desktop's Escape
		if (keycode == com.badlogic.gdx.Input.Keys.BACK || keycode == com.badlogic.gdx.Input.Keys.ESCAPE)
			onBack();
		// Reported as unhandled even after onBack has run.
		return false;
	}	
	@Override
	public boolean mouseMoved(int keycode, int characterCode)
	{
		return false;
	}    
	@Override
	public boolean touchDragged(int x, int y, int scroll)
	{
		return false;
	}
	protected boolean handleTouch(int x, int y, boolean touched, boolean justTouched)
	{   	
		boolean handled = false;
		// While any dialog is open, only the topmost one gets the touch, and true is returned so
		// the screen behind skips it.
		if (popups != null && popups.hasChildren())
		{
			final Widget w = popups.getLast();
			if (w != null)
				w.handleTouch(x,y, touched, justTouched);
			else
				popups.handleTouch(x, y, touched, justTouched);
			// Dialogs finished during this pass, or by closeDialogs, are removed here, after the
			// touch has been delivered.
			popups.removeFinished();
			handled = true;
		}
		return handled;
	}
	public void playSound(int sound)
	{
		this.getHost().getAudio().requestSound(sound);
	}
	@Override
	public boolean touchDown(int  x, int  y, int  pointer,  int  button)
	{
		return false;		
	}	
	public String levelLabelAlt(com.alvaza.cookie.GameContext host)
	{
		return levelLabel(host, 43);
	}    
	public abstract void onEnter();
	public void update(float delta)
	{
		// Pointer 0, in screen pixels, is unprojected into camera coordinates so it can be
		// compared with widget positions.
		this.touch.x = com.badlogic.gdx.Gdx.input.getX(0);
		this.touch.y = com.badlogic.gdx.Gdx.input.getY(0);
		this.host.getCamera().unproject(this.touch);
		// A rotation takes this whole frame: onEnter rebuilds the layout, and if loading had
		// finished, open dialogs reload their assets.
		if (this.host.isLandscape() != this.isWide())
		{
			setWide(this.host.isLandscape());
			onEnter();
			if (this.isLoaded() && popups != null)
				popups.loadAssets(this.host);
		}
		else if (!this.isLoaded())
		{
			// loading runs one step per frame
			this.host.renderLoading(host.getCamera(), host.getBatch(), delta);
			// Steps run in order 0, 1, 2 and so on, one per frame, until a step calls
			// setLoaded(true); MapState does this at step 6.
			this.runStep(stepCount);
			stepCount++;
			// Cleared so that the first frame after loading calls onLoaded.
			started = false;
		}
		else
		{
			this.render(delta);
			// onLoaded runs once, after the first render of a completed load.
			if (!started)
			{
				started = true;			
				onLoaded();
			}
		}
	}    
	public void onPurchaseResult(int newScreen, boolean syncWithGame)
	{
		// Pending sound 20 is requested only when syncWithGame is set and audio exists.
		if (syncWithGame && this.getHost() != null && this.getHost().getAudio() != null)
		{
			this.getHost().getAudio().setPendingSound(20);    
		}
	}
	public void setLoaded(boolean value)
	{
		this.loaded = value;
	}    
	@Override
	public boolean touchUp(int x, int y, int pointer, int button)
	{
		return false;
	}
	@Override
	public boolean keyUp(int keycode)
	{
		return false;
	}
	@Override
	public void loadNinePatchRange(int start, int end)
	{
		host.getAssets().loadNinePatchRange(start, end);
	}
	@Override
	public void loadBlockRange(int start, int end, int texID)
	{
		host.getAssets().loadBlockRange(start, end, texID);
	}
	@Override
	public void loadSound(int id, String fileName)
	{
		this.host.getAssets().loadSound(id, fileName);
	}
	@Override
	public void createSprite(int atlasId,int pakID)
	{
		host.getAssets().createSprite(atlasId, pakID);
	}
	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		return false;
	}    	
	@Override
	public String getText(int id)
	{
		return this.host != null ? this.host.getTexts().getText(id) : null;
	}
	protected abstract void onBack();
	public void showDialogFromTextId(int titleId, int messageId)
	{
		showDialog(DialogFactory.createDialogFromTextId(this, titleId, messageId, true, false), true);
	}
	@Override
	public void loadAtlas(int id)
	{
		this.host.getAssets().loadAtlas(id);
	}
	@Override
	public com.badlogic.gdx.graphics.g2d.TextureAtlas getAtlas(int id)
	{
		return this.host.getAssets().getAtlas(id);
	}
	public void resetBackground()
	{
		// MapState passes true for the menu flag, and other screens pass false.
		this.toggleBackground(0, this instanceof MapState); 
		this.createSprite(0, 0);    
	}
	public Dialog currentDialog()
	{
		if (popups != null)
		{
			Widget last = popups.getLast();
			// A top widget that is not a Dialog gives null, which MapState.onBack treats as no
			// dialog.
			if (last instanceof Dialog)
				return (Dialog)last;
		}
		return null;
	}
	@Override
	public void unloadAtlas(int id)
	{
		this.host.getAssets().unloadAtlas(id);	
	}
	@Override
	public com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion getRegion(int id)
	{
		return this.host.getAssets().getRegion(id);
	}
	public void onLeave()
	{
		com.badlogic.gdx.Gdx.input.setInputProcessor(null);
	}
	public void onShow()
	{
		// Registering as input processor sends keys here. Catching the back key delivers it to
		// keyDown instead of the system.
		com.badlogic.gdx.Gdx.input.setInputProcessor(this);
		com.badlogic.gdx.Gdx.input.setCatchBackKey(true);
	}
	@Override
	public void loadNinePatch(int id)
	{
		this.host.getAssets().loadNinePatch(id);		
	}
	@Override
	public com.badlogic.gdx.graphics.g2d.NinePatch getNinePatch(int id)
	{
		return this.host.getAssets().getNinePatch(id);
	}
	public void unload()
	{
		this.setLoaded(false);
		// Resetting the counter makes the next update restart loading from step 0.
		this.stepCount = 0;
		if (popups == null)
			popups = new Container();
	}
	public float width()
	{
		return this.host.getWidth();
	}
	@Override
	public void loadFont(int id)
	{
		this.host.getAssets().loadFont(id);
	}
	public float height()
	{
		return this.host.getHeight();
	}
	@Override
	public TextureBundle getFont(int id)
	{
		return this.host.getAssets().getFont(id);
	}
	public float minSize()
	{
		return Math.min(this.host.getWidth(), this.host.getHeight());
	}
	@Override
	public com.badlogic.gdx.audio.Sound getSound(int id)
	{
		return this.host.getAssets().getSound(id);
	}
	@Override
	public com.badlogic.gdx.audio.Music getMusic(int id)
	{
		return this.host.getAssets().getMusic(id);
	}
	public boolean isWide()
	{
		return wide;
	}
	protected void runStep(int step)
	{
		// In this base method, step 3 and steps from 6 on do nothing. MapState calls super and
		// then adds its own work for 0, 1 and 6.
		switch (step)
		{
		case 1:
			this.loadAtlas(2);
			break;
		case 4:
			this.loadNinePatchRange(0, 12);
			this.loadBlockRange(83, 111, 2);
			this.loadBlockRange(112, 134, 4);			
			this.loadBlockRange(75, 83, 1);
			break;
		case 5:
			// Every screen except StateGame passes true to loadAll.
			this.getHost().getAudio().loadAll(!(this instanceof StateGame));
			break;
		case 0:
			// Step 0 resets the background before any atlas is loaded.
			this.resetBackground(); 
			break;
		case 2:
			this.loadAtlas(4);
			this.loadAtlas(1);    			
		}		
	}
	public boolean isLoaded()
	{
		return loaded;
	}
	public AssetProvider getAssets()
	{		
		return this.host.getAssets();
	}	
	public com.alvaza.cookie.GameContext getHost()
	{
		return this.host;
	}
	public void onPurchaseSuccess(int id)
	{
		// Tracking is skipped when no reporter exists.
		if (host.getGameHost().getReporter() != null)
			host.getGameHost().getReporter().trackEvent(id);
	}
	public String getStateName()
	{
		return name;
	}
	protected boolean checkRateDialog()
	{
		boolean result = false;
		// The pending flag, set by OpenMapListener, is consumed once even when Settings suppresses
		// the dialog. The result is true only when the rate dialog was shown.
		if (host.isRatePending())
		{
			host.setRatePending(false);
			if (Settings.getInstance().shouldShowRateDialog())
			{
				final TapListener s1src = new RateNowListener(this);
				final TapListener s2src = new RateLaterListener(this);
				showDialog(DialogFactory.createImageDialog(this, getText(69), 99, 37, s1src, 0, 36, s2src, 2, false), true);
				result = true;
			}
		}
		return result;
	}
	public void goHome()
	{
		// Plays sound 0, the button sound used by prepareExit, openStorePage and the sound toggle.
		this.playSound(0);
	}
	/**
	 * Called before this screen is left through the play screen: the button sound plays.
	 */
	void prepareExit()
	{
		goHome();
	}
	public boolean hasOverlay()
	{
		return false;
	}
	// returns 0 when no billing request is pending, otherwise cycles through 1..3
	protected int nextCycle()
	{
		int result = 0;
		// Each call while billing is busy advances cycle: starting from 0 it returns 2, 3, 1, 2
		// and so on. With no billing object, or billing idle, it returns 0.
		if (this.host.getGameHost().getBilling() != null && this.host.getGameHost().getBilling().isBusy())
		{
			this.cycle = (this.cycle + 1) % 3;
			result = 1 + this.cycle;
		}
		return result;
	}
	public PurchaseCallback getCallback()
	{
		return callback;
	}
	protected void onLoaded()
	{
	}
}

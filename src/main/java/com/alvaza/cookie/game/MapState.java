/*
 * Menu screen built on BaseState's loading loop. Its extra loading steps request atlas 6 and a
 * block range, and step 6 builds the menu and marks the screen loaded. The menu is a root
 * Container with a logo, a top group holding the play button, and a bottom group of icons for
 * rate, level dialog, sound and music. Each frame, open dialogs get the touch first and the menu
 * gets it only when none took it; the menu is drawn under the dialogs. A rotation calls onEnter,
 * which rebuilds the whole menu.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.GameScreen;
import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.board.LevelManager;
import com.alvaza.cookie.data.Settings;
import com.alvaza.cookie.popup.Container;
import com.alvaza.cookie.popup.DialogFactory;
import com.alvaza.cookie.popup.Dialog;
import com.alvaza.cookie.popup.DualStateWidget;
import com.alvaza.cookie.popup.Icon;
import com.alvaza.cookie.popup.TextLabel;
import com.alvaza.cookie.popup.Widget;
import com.alvaza.cookie.popup.WidgetFactory;
import com.alvaza.cookie.drawing.FallbackDrawable;
import com.alvaza.cookie.drawing.WrappedTextureDrawable;
import com.alvaza.cookie.popup.TapListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class MapState extends BaseState
{
	/**
	 * Replaced by each buildMenu call and null before the first build, so render checks it.
	 */
	private Container menuRoot;
	public MapState(GameContext host, String name)
	{
		super(host, name);
	}
	private void updateMenu()
	{
	}
	final void buildLevelDialog()
	{
		final TapListener listener = new ItemTapListener(this);
		final AssetProvider assets = getAssets();
		final Dialog dialog = DialogFactory.createDialogFrame(assets, this.host, 0, 0, 0, 0, true, 7, null, true, false, -1);
		// Running height, starting at 80 and growing by each button's scaled height plus 10. For
		// buttons 100 high it goes 80, 190, 300, and the frame gets padY 380.
		float up = 80;
		// The frame is three quarters of the shorter screen side wide. Buttons are centred at half
		// of that and are at least half the shorter side wide.
		final float w = minSize()*0.75f;
		final int[] actions = new int[] { 60, 33 };
		int n = actions.length;
		for (int i = 0; i < n; i++)
		{
			final int id = actions[i];
			final TextLabel label = addButton(assets, dialog, getText(id), w/2, up, listener, 0, margin(), halfSize(), 1.2f);
			label.setId(id);
			up += label.getScaledHeight() + 10;
		}
		dialog.setOrigin(18);
		dialog.setOffset(width()/2, height()/2);
		dialog.setPadX(w);		
		dialog.setPadY(80 + up);;
		dialog.updateLayout();
		final Widget first = dialog.getFirst();
		// The first button is shifted by the dialog's left margin after updateLayout has placed
		// it.
		if (first != null)
			first.setOffset(first.getOffsetX() + dialog.getMarginLeft(), first.getOffsetY());
		
		dialog.setBackground(WidgetFactory.createSwitchDrawable(new FallbackDrawable(getNinePatch(7)), null));
		showDialog(dialog, true);		
	}
	private float halfSize()
	{
		return minSize()*0.5f;
	}
	private float margin()
	{
		return 40;
	}
	private TextLabel addButton(AssetProvider assets, Container box, String text, float x, float y, TapListener listener, int ix, float margin, float minWidth, float scale)
	{
		final TextLabel label = TextLabel.createActionLabel(assets, text, x, y, 10, scale, ix, listener);
		label.setAllMargins(margin);
		if (minWidth > 0) label.setMinWidth(minWidth);
		label.setAlign(18);
		label.layout();
		box.add(label);
		return label;
	}
	private void buildMenu()
	{
		final AssetProvider assets = this.host.getAssets();
		this.menuRoot = new Container();
		final float width = this.host.getWidth(), height = this.host.getHeight();
		setWide(this.host.isLandscape());
		float offsetX = 0, offsetY = 0;
		offsetX = width/2;
		offsetY = height/2;
		final Container topGroup = new Container();
		final com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion tex = getAssets().getRegion(111);
		// Scale relative to a 720 shorter side: a 1080 side gives 1.5, so a logo region 400 wide
		// is drawn 600 wide. s2 works out equal to this scale.
		final float scale = minSize()/720;
		float bbw = tex.getRegionWidth() * scale, bbh = tex.getRegionHeight() * scale;
		final Icon logo = Icon.fromSprite(tex, width/2, 0, 10, 0.0f);
		final float s2 = bbw/tex.getRegionWidth();
		logo.setPadding(bbw, tex.getRegionHeight()*s2);
		// The logo's scaled width also sets the top group's width.
		float topH = Math.max(0, logo.getScaledWidth());
		menuRoot.add(logo);
		// Play button, labelled with text 23 and the first level count, at least 500 wide.
		final TextLabel topLabel = addButton(assets, topGroup, formatText(23, Integer.toString(LevelManager.SIZES[0])), offsetX, 0, new PlayAction(this, "map"), 1, margin(), 500, 1.3f);
		final boolean wide = isWide();
		float topTotal = (margin() + topLabel.getScaledHeight());
		// Portrait leaves 150 more below the top. With height 1280 and a label 100 high, topTotal
		// is 140, topY becomes 1280-140-150-40 = 950, and topTotal then 1090.
		float topY = height - topTotal - (wide ? 0 : 150);
		topY -= margin();
		topLabel.setOffset(width/2, topY);
		topTotal += topY;
		topGroup.setOrigin(18);
		topGroup.setOffset(topH/2, topTotal/2);
		topGroup.setPadX(topH);
		topGroup.setPadY(topTotal);		
		topGroup.updateLayout();
		final Container bottomGroup = new Container();
		Icon b;		
		// The rate icon appears only while the saved rate value is above 0.
		if (Settings.getInstance().getRateGame() > 0)
		{			
			b = Icon.fromImageSource(new WrappedTextureDrawable(assets, 127), (wide ? width() - 60 - margin() : 0), (!wide ? height() - 60 - margin() : 0), (wide ? 12 : 33), 0, new RateGameListener(this));
			b.setPadding(150, 150);
			bottomGroup.add(b);
		}
		if (wide)
		{
			offsetX = height() - 60 - margin();
			offsetY = width() - 60 - margin();
		}
		else
		{
			offsetY = width() - 60 - margin();
			offsetX = height() - 60 - margin();
		}
		b = Icon.fromImageSource(new WrappedTextureDrawable(assets, 116), offsetY, offsetX, 36, 0f, new LevelDialogListener(this));
		b.setPadding(150, 150);
		bottomGroup.add(b);
		// Each following icon steps back by the margin plus the previous icon's scaled width,
		// along offsetX when wide and along offsetY otherwise.
		if (wide)
			offsetX -= margin() + b.getScaledWidth();
		else
			offsetY -= margin() + b.getScaledWidth();
		final DualStateWidget sound = DualStateWidget.create(assets, Settings.getInstance().getSound(), 118, 119, offsetY, offsetX, 36, 0, new SoundCheckListener(this));
		sound.setPadding(150, 150);
		bottomGroup.add(sound);
		if (wide)
			offsetX -= margin() + sound.getScaledWidth();
		else
			offsetY -= margin() + sound.getScaledWidth();
		final DualStateWidget music = DualStateWidget.create(assets, Settings.getInstance().getMusic(), 120, 121, offsetY, offsetX, 36, 0, new MusicCheckListener(this));
		music.setPadding(150, 150);
		bottomGroup.add(music);
		if (wide)
			offsetX -= margin() + music.getScaledWidth();
		else
			offsetY -= margin() + music.getScaledWidth();		
		// The group spans the screen, less 30 on each side.
		bottomGroup.setOrigin(33);
		bottomGroup.setOffset(30, height() - 30);
		bottomGroup.setPadX(width() - 60);
		bottomGroup.setPadY(height() - 60);
		bottomGroup.updateLayout();
		menuRoot.add(topGroup);
		menuRoot.add(bottomGroup);
	}	
	final void openStorePage()
	{
		// goHome plays the button sound first. Then the store opens, or text 61 appears when
		// offline; with no game host, only the sound plays.
		goHome();
		if (getHost().getGameHost() != null)
		{
			if (getHost().getGameHost().isOnline())
				getHost().getGameHost().openStorePage();
			else
				showDialogFromTextId(61, -1);	
		}
	}
	@Override
	public void dispose()
	{
		super.dispose();
	}
	@Override
	public void render(float delta)
	{
		final com.badlogic.gdx.graphics.g2d.SpriteBatch batch = host.getBatch();
		if (batch != null)
		{
			final boolean down = com.badlogic.gdx.Gdx.input.justTouched(), held = com.badlogic.gdx.Gdx.input.isTouched(0);
			// Dialogs take the touch first, and the menu sees it only when none is open.
			if (!handleTouch((int)touch.x, (int)touch.y, down, held))
			{
				if (menuRoot != null) menuRoot.handleTouch(touch.x, touch.y, down, held);
			}
			updateMenu();
			// The menu is drawn before the popups, so open dialogs cover it.
			if (menuRoot != null) menuRoot.drawWidget(this.host.getCamera(), batch, delta, null, 0, 0);
			super.drawPopups(batch, delta, 0, 0);
		}
	}
	@Override
	public void read(DataInputStream inputStream)
	{
		refresh();
	}
	@Override
	public void write(DataOutputStream outputStream)
	{		
	}
	@Override
	public void onEnter()
	{
		// Before loading ends, the menu is left for step 6 to build.
		if (isLoaded()) buildMenu();
	}
	public void refresh()
	{		
	}
	@Override
	protected void onBack()
	{
		// Back with no dialog open exits the app. A closable top dialog slides out, and a
		// non-closable one ignores the key.
		final Dialog dlg = currentDialog();
		if (dlg == null)
			GameScreen.exitApp();
		else if (dlg.isClosable())
			dlg.toggleSlide(getHost(), true);
	}	
	@Override
	public void runStep(int step)
	{
		// The base step runs first, so step 0 resets the background before atlas 6 is loaded, and
		// the shared steps 1 to 5 still run.
		super.runStep(step);
		switch (step)
		{
		case 0:
			loadAtlas(6);
			break;
		case 1:
			loadBlockRange(111, 112, 6);
			break;
		case 6:
			buildMenu();
			// Marking the screen loaded here makes update render from the next frame, and
			// stepCount stops advancing.
			setLoaded(true);
			break;
		}
	}
}

/*
 * Builds game-state dialogs from popup widgets: an info dialog, a retry dialog and a goals dialog.
 * showGoalsDialog stacks a title, the board's bonus panel from drawBonusPanel and a skill row from
 * drawSkillRow. Each of these section helpers returns the height it used, so the caller can move
 * its running y down before the next section. drawBonusPanel turns cell flags and collection stats
 * into sprite ids through getIconForFlag and mapStatToIcons, and drawSkillRow places each skill
 * slot with addPortrait. The info and goals dialogs are padded to their stacked height, laid out,
 * then passed to the state's showDialog.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.Colors;
import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.Reporter;
import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.board.Board;
import com.alvaza.cookie.board.CollectionGoals;
import com.alvaza.cookie.board.GameTarget;
import com.alvaza.cookie.board.Level;
import com.alvaza.cookie.data.BonusData;
import com.alvaza.cookie.drawing.FallbackDrawable;
import com.alvaza.cookie.drawing.SimpleDrawable;
import com.alvaza.cookie.drawing.WrappedTextureDrawable;
import com.alvaza.cookie.popup.Container;
import com.alvaza.cookie.popup.Dialog;
import com.alvaza.cookie.popup.Icon;
import com.alvaza.cookie.popup.NumberLabel;
import com.alvaza.cookie.popup.SparkEmitter;
import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.TextLabel;
import com.alvaza.cookie.popup.Widget;
import com.alvaza.cookie.popup.WidgetFactory;

/** Widget factory for {@link StateGame} */
public class DialogFactory {

	/**
	 * Adds the layer-goal and collection-goal sections for the board's effects and returns the height used; with
	 * null effects nothing is added and 0 is returned.
	 */
	public static float drawBonusPanel(AssetProvider assets, BaseState ctx, Dialog panel,
			Board board, float x, float y, float w, float margin) {
		GameTarget gadget = board.getEffects();
		float top = y;

		if (gadget != null) {
			if (gadget.hasLayerGoal()) {
				TextLabel lbl = TextLabel.createIconLabel(assets, "", 0, Colors.skyBlue, x, y, 9,
						0.9f, 0.9f, 0, null);
				lbl.setWrappedText(ctx.getText(47), w / 2 - x, false);
				panel.add(lbl);

				// A set 0x2000 bit (the same value as flag 8192) in the level number makes the
				// flag-8 entry draw the flag-8192 icon on top of it. The same bit in the rule mask
				// also marks that entry as locked.
				int startMask = board.getLevelNumber();
				int flags = board.getRules().computeFlagMask();
				boolean rayX = (startMask & 0x2000) != 0;
				boolean rayY = (flags & 0x2000) != 0;
				float iconSize = 80;
				int count = 0;
				float iy = 0;

				// Walks the cell flags in order, drawing one icon plus a lock marker for each flag
				// that the level number enables.
				for (int i = 0; i < Level.cellFlags.length; i++)  {
					int iconId = -1;
					int subicon = -1;
					int flag = Level.cellFlags[i];

					// A flag is locked when its bit is set in the rule mask.
					boolean locked = (flags & flag) != 0;
					// the ray icon is only shown on top of the bomb icon
					if (flag == 8192) {
						continue;
					}
					if (rayX && flag == 8) {
						iconId = getIconForFlag(8);
						subicon = getIconForFlag(8192);
						locked |= rayY;
					} else if ((startMask & flag) != 0)
						iconId = getIconForFlag(flag);

					if (iconId >= 0) {
						// Icons alternate between two columns a quarter of the span apart. With
						// w=1000 and x=50, X is 0 for even counts and 237.5 for odd ones, so the
						// second icon of a pair sits further left.
						float X = ((w - x) / 4f) * (count % 2);
						Icon icon = Icon.fromSprite(assets.getRegion(iconId), w - x - X - (8 + 48), y + iy, 12, 0);
						icon.setPadding(iconSize, iconSize);
						panel.add(icon);
						if (subicon >= 0) {
							icon = Icon.fromSprite(assets.getRegion(subicon), w - x - X - (8 + 48), y + iy, 12, 0);
							panel.add(icon);
						}
						// Every drawn flag gets a marker to its right: region 210 when locked, 209
						// otherwise.
						icon = Icon.fromSprite(assets.getRegion(locked ? 210 : 209), w - x - X, y + iy, 12, 0);
						icon.setPadding(48 - 2*0, 48 - 2*0);
						panel.add(icon);

						// A row is finished after every second icon, moving down iconSize + 8 =
						// 88.
						count++;
						if (count % 2 == 0)
							iy += iconSize + 8;
					}
				}

				// An odd count leaves a half-filled last row whose height still counts: three
				// icons give iy = 88 after the second icon, then 176 here.
				if (count % 2 != 0)
					iy += iconSize + 8;

				// The section is as tall as the taller of the wrapped label and the icon grid,
				// plus margin.
				y += margin + Math.max(lbl.getScaledHeight(), iy);
			}

			if (gadget.hasCollectionGoal()) {
				float iconSize = 64;
				TextLabel lbl = TextLabel.createIconLabel(assets, "", 0, Colors.skyBlue, x, y, 9,
						0.9f, 0.9f, 0, null);
				lbl.setWrappedText(ctx.getText(46), w / 2 - x, false);
				panel.add(lbl);

				// targets and progress are read with the same stat index and the loop is bounded
				// by targets, so progress must be at least as long.
				int[] targets = gadget.getTracker().getTargets();
				int[] progress = gadget.getTracker().getCollected();

				StringBuffer sb = new StringBuffer();
				int[] icons = new int[2];
				int count = 0;
				float iy = 0;

				for (int stat = 0; stat < targets.length; stat++) {
					// Stats whose target is zero or negative, and popup slots, get no row.
					if (targets[stat] <= 0 || CollectionGoals.isPopupSlot(stat))
						continue;

					float cx, cy = y + iy + iconSize/2;
					float X = ((w - x) / 4f);
					cx = w - x - 2 * iconSize - 48;
					// mapStatToIcons always sets the second entry to -1, so the main icon is
					// placed one iconSize right of cx.
					mapStatToIcons(stat, icons);
					int iconId = icons[0];
					int subicon = icons[1];

					if (iconId >= 0) {
						Icon icon = Icon.fromSprite(assets.getRegion(iconId), cx + (subicon < 0 ? iconSize : 0), cy, 17, 0);
						icon.setPadding(iconSize, iconSize);
						panel.add(icon);

						if (subicon >= 0) {
							icon = Icon.fromSprite(assets.getRegion(subicon), cx + iconSize, cy, 17, 0);
							icon.setPadding(iconSize, iconSize);
							panel.add(icon);
						}
					}

					cx = w - x - X - 8;
					sb.setLength(0);
					// Progress is clamped to the target, so 12 collected of 10 shows "10/10".
					sb.append(Math.min(progress[stat], targets[stat])).append("/").append(targets[stat]);
					panel.add(TextLabel.createIconLabelSimple(assets, sb.toString(), 0, Colors.skyBlue, cx, cy, 20, 0, null));

					count++;
					// Each shown stat takes its own row of iconSize + 8 = 72.
					iy += iconSize + 8;
				}

				// Unlike the layer section, no margin is added after this one.
				y += Math.max(lbl.getScaledHeight(), iy);
			}
		}
		// The height used is how far y moved, so it is 0 when effects are null or neither goal
		// exists.
		return y - top;
	}

	/**
	 * Lays out a header label and up to four skill portraits in cell-sized boxes and returns the
	 * height used, or 0 when headerTextId is negative. Slot 0 is always added. Slots 1 to 3 are
	 * added only with a non-null action and a non-negative icon, yet sx advances regardless, so
	 * each slot keeps its fixed column. The height is margin + label height + margin + cell size +
	 * margin.
	 */
	public static float drawSkillRow(Dialog panel, BaseState ctx, float x, float y, float margin, int headerTextId, float w, 
			int skillIcon0, TapListener skillAction0, int count0, int skillIcon1,
			TapListener skillAction1, int count1, int skillIcon2, TapListener skillAction2, int count2,
			int skillIcon3, TapListener skillAction3, int count3, boolean droidstyle) {
		AssetProvider assets = ctx.getAssets();
		TextLabel lbl;
		float iconSize;
		float top = y;

		if (headerTextId >= 0) {
			iconSize = StateGame.cellSize();
			y += margin;
			lbl = TextLabel.createIconLabel(assets, "", 0, Colors.magenta, x, y, 9,
					1.0f, 1.0f, 0, null);
			lbl.setWrappedText(ctx.getText(headerTextId), w / 1.0f, false);
			panel.add(lbl);

			float sx = x;
			float sy = y + (lbl.getScaledHeight() + margin);

			NumberLabel iconPanel;

			iconPanel = addPortrait(panel, assets, skillIcon0, skillAction0, sx, sy, iconSize, iconSize, droidstyle);
			iconPanel.setValue(assets, count0);
			sx += iconSize;

			if (skillAction1 != null && skillIcon1 >= 0) {
				iconPanel = addPortrait(panel, assets, skillIcon1, skillAction1, sx, sy, iconSize, iconSize, droidstyle);
				iconPanel.setValue(assets, count1);
			}
			sx += iconSize;

			if (skillAction2 != null && skillIcon2 >= 0) {
				iconPanel = addPortrait(panel, assets, skillIcon2, skillAction2, sx, sy, iconSize, iconSize, droidstyle);
				iconPanel.setValue(assets, count2);
			}
			sx += iconSize;
			if (skillAction3 != null && skillIcon3 >= 0) {
				iconPanel = addPortrait(panel, assets, skillIcon3, skillAction3, sx, sy, iconSize, iconSize, droidstyle);
				iconPanel.setValue(assets, count3);
			}

			y = iconSize + margin + sy;
		}

		return y - top;
	}

	/**
	 * Maps one cell flag to a sprite region id; for example, flag 8 gives 184. Any flag not
	 * listed, including a mask with several bits set, gives -1, which callers treat as no icon.
	 */
	public static int getIconForFlag(int flag) {
		int iconId = -1;
		switch (flag) {
		case 2:
			iconId = 180;
			break;
		case 4:
			iconId = 181;
			break;
		case 8:
			iconId = 184;
			break;
		case 8192:
			iconId = 185;
			break;
		case 16:
			iconId = 182;
			break;
		case 1048576:
			iconId = 183;
			break;
		}
		return iconId;
	}

	/**
	 * Builds a tappable button sized from its label. The height is the label's height measured at
	 * scale 1, before it is enlarged to 1.6. The width is 500, or the label width + 77 when that
	 * is larger.
	 */
	public static Widget createMessageButton(AssetProvider assets, int iconId, float x, float y, String text,
			TapListener action) {
		TextLabel lbl = TextLabel.createIconLabel(assets, text, 0, Colors.white, 0, 0, 17, 1.00f, 1.00f, 40, null);
		lbl.setOffsetY(-6);
		final float W = lbl.getScaledHeight();

		final float swX1 = 72;
		final float iconMarg = 5;

		lbl.setScale(1.6f, 1.6f);
		lbl.setAllMargins(0);
		// widen the button when the label and the icon need more than the base width
		float baseW = 500;
		float swX = swX1+iconMarg + lbl.getScaledWidth();
		float iconCX = 0;
		if (baseW < swX)
			baseW = swX;

		// Label and icon are centred as one group. A 300-wide label gives swX = 377 and an offset
		// of (500 - 377) / 2 = 61.5, and the icon then sits at 61.5 + 300 + 5 = 366.5.
		lbl.setOffset((baseW-swX)/2, W/2);
		Container iconPanel = new Container();
		iconPanel.setOffset(x, y);
		iconPanel.setOrigin(10);
		iconPanel.setPadding(baseW, W);
		iconPanel.setTapListener(action);
		FallbackDrawable nineBG = new FallbackDrawable(assets.getNinePatch(0));
		iconPanel.setBackground(new SimpleDrawable(nineBG));
		iconPanel.add(lbl);

		iconCX = ( (baseW-swX)/2 + lbl.getScaledWidth() + iconMarg);
		Icon icon = Icon.fromSprite(assets.getRegion(iconId), iconCX, W/2, 17, 0);
		icon.setPadding(swX1, swX1);
		iconPanel.add(icon);

		return iconPanel;
	}

	/** Shows a dialog with a title, an optional icon, optional remarks and one action button. */
	public static Dialog createInfoDialog(BaseState ctx, int iconId,
			TapListener messageAction, String repeatCaption, String text,
			TextLabel topRemark, TextLabel bottomRemark) {
		AssetProvider assets = ctx.getAssets();
		TextLabel lbl;

		float w = 1000f;
		float h = 810f;
		float mx1 = 10;
		float my1 = 100;
		float mmx1 = 500f;
		float gap = 40;

		// The frame is 1000 by 810 and centred on the screen; every row below is placed at ix =
		// 500, half the frame width.
		float x = ctx.width()/2;
		float y = ctx.height()/2;

		Dialog levelPanel = com.alvaza.cookie.popup.DialogFactory.createDialogFrame(assets, ctx.getHost(), x, y, w, h, true, 7, null, true, false, -1);

		float ix = mmx1;
		float iy = 30, iw2 = 0, ih2 = 0;

		Icon headerbg = Icon.fromDrawable(new FallbackDrawable(assets.getNinePatch(5)),
				ix, mx1, 10, 0);
		headerbg.setPadding(w * 2/3, my1 + 30 - mx1);
		levelPanel.add(headerbg);

		lbl = TextLabel.createIconLabel(assets, ctx.translate(repeatCaption), 0, Colors.white, ix, iy, 10,
				1.4f, 1.4f, 0, null);
		levelPanel.add(lbl);

		// y is a running cursor: each optional section below moves it down by its height plus gap.
		y = iy + (lbl.getScaledHeight() + gap);

		// With an icon, a background block 2*gap + 1.5 × the region height tall is added, with one
		// gap above the enlarged icon and one below it.
		if (iconId >= 0) {
			y += gap;
			com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion ingredientIcon = assets.getRegion(iconId);
			iw2 = ingredientIcon.getRegionWidth() * 1.5f;
			ih2 = ingredientIcon.getRegionHeight() * 1.5f;

			Widget ibase = new Widget();
			ibase.setPadding(w * 3/4, 2 * gap + ih2);
			ibase.setOffset(ix, y);
			ibase.setOrigin(10);
			ibase.setBackground(WidgetFactory.createSwitchDrawable(new FallbackDrawable(assets.getNinePatch(10)), null));
			levelPanel.add(ibase);
			y += gap;

			Icon icon = Icon.fromSprite(ingredientIcon, ix, y, 10, 5);
			icon.setPadding(iw2, ih2);
			levelPanel.add(icon);

			y += icon.getScaledHeight() + gap;
		}

		if (topRemark != null) {
			topRemark.setOffset(ix, y);
			levelPanel.add(topRemark);
			y += topRemark.getScaledHeight() + gap;
		}
		if (bottomRemark != null) {
			bottomRemark.setOffset(ix, y);
			levelPanel.add(bottomRemark);
			{
				y += bottomRemark.getScaledHeight() + gap;
			}
		}

		// The button always uses region 123; the caller's iconId only selects the image shown
		// above.
		iconId = 123;
		Widget btn = createMessageButton(assets, iconId, ix, y, text, messageAction);
		levelPanel.add(btn);

		// The final padding height covers the cursor, the button and 30 more.
		levelPanel.setPadY(btn.getHeight() + y + 30);
		levelPanel.updateLayout();
		ctx.showDialog(levelPanel, true);

		return levelPanel;
	}

	/**
	 * Builds the failed-level dialog. When saveAndScore is set, a registered level listener first
	 * gets onLevelEnd(false, true, ...), before any widget is created. Retry uses ContinueAction,
	 * cancel opens the map, and a share action exists only when the host has a reporter.
	 */
	public static Dialog createRetryDialog(GameContext context, StateGame state,
								 Board board, String level, boolean saveAndScore, SparkEmitter sparkEmitter, int kaer) {
		AssetProvider assets = state.getAssets();
		GameTarget gadget = board.getEffects();
		boolean gameEnded = saveAndScore;
		if (gameEnded && context.getGameHost().getLevelListener() != null) {
			context.getGameHost().getLevelListener().onLevelEnd(false, true, level,
					board.getSavedMoves(), board.getSavedScore(), gadget.getTimer().getScore(), board);
		}
		Reporter platform = context.getGameHost().getReporter();
		String shareTitle = state.getText(79);
		String playerName = state.levelLabel(context, -1);
		playerName = playerName == null ? "" : playerName;
		String shareText = state.formatText(80, playerName);
		shareText += ". " + state.getText(81);
		String chatButtonText = state.getText(25) + "...";
		ShareAction shareAction = platform == null ? null : new ShareAction(platform, shareTitle, shareText, chatButtonText);
		TapListener retryAction = new ContinueAction(state);
		TapListener escapeAction = new OpenMapListener(context);
		String label = state.getText(27);
		String turns = null;
		String remark = null;
		// A positive kaer shows a remark with its value instead of the turns text, so exactly one
		// of turns and remark is non-null.
		if (kaer > 0) {
			remark = state.formatText(99, Integer.toString(kaer));
		} else
			turns = state.getText(66);
		String cancel = state.getText(28);
		return com.alvaza.cookie.popup.DialogFactory.createFullDialog(assets, state, false, state.levelLabel(context),
				true, 96, turns, remark,
				cancel, escapeAction, 1,
				label, retryAction, 2, 7, gadget.getStarCount(), sparkEmitter, false, shareAction, null);
	}

	/**
	 * Adds a framed portrait to the panel and returns its number bead. With flagStyle, only the
	 * frame is added and it carries the tap listener; the returned bead is then not added to the
	 * panel. Otherwise the portrait, inset by 10 on each side, carries the tap listener, and a
	 * badge and the bead are added too.
	 */
	public static NumberLabel addPortrait(Container panel, AssetProvider assets, int portraitId,
									   TapListener onTap, float x, float y, float boxW, float boxH, boolean flagStyle) {
		float cx, m;

		com.badlogic.gdx.graphics.g2d.TextureRegion bkg = assets.getRegion(208);
		float w;
		// The frame region is fitted to the box keeping its aspect ratio. A 100x200 region in an
		// 80x80 box first gets h = 160, which is too tall, so w = 40 and h = 80.
		float h = bkg.getRegionHeight() * boxW / bkg.getRegionWidth();
		if (h > boxH) {
			w = bkg.getRegionWidth() * boxH / bkg.getRegionHeight();
			h = boxH;
		} else
			w = boxW;

		cx = boxW/2 + x;
		m = 10;
		// Frame and portrait are centred horizontally in the box and share the same vertical
		// anchor, y + boxH - h/2.
		Icon icon = Icon.fromSprite(bkg, cx, y + boxH - h/2, 18, 0);
		icon.setPadding(w, h);
		if (flagStyle)
			icon.setTapListener(onTap);
		panel.add(icon);

		if (!flagStyle) {
			icon = Icon.fromImageSource(new WrappedTextureDrawable(assets, portraitId), cx, y + boxH - h/2,
					18, m, onTap);
			icon.setPadding(Math.min(w, h) - 2*m, Math.min(w, h) - 2*m);
			panel.add(icon);
		}

		if (!flagStyle) {
			icon = Icon.fromSprite(assets.getRegion(139), 0, 0, 18, 0);
			icon.setPadding(80, 80);
			icon.setOffset(x + boxW - 80/2, y + boxH - 80/4);
			panel.add(icon);
		}

		// The badge and the bead share the anchor x + boxW - 40, y + boxH - 20.
		float beadSize = 80;
		NumberLabel bead = new NumberLabel();
		bead.setOffset(x + boxW - beadSize/2, y + boxH - beadSize/4);
		bead.setOrigin(18);
		bead.init(assets, 0, beadSize * 0.5f, 170);
		if (!flagStyle)
			panel.add(bead);

		return bead;
	}

	/** map progress value to two icon id pair */
	public static void mapStatToIcons(int stat, int[] iconids) {
		// Stats map by range. 0-5 give 186 + stat (stat 3 gives 189), 6 gives 192, 7-9 give
		// 196-198, 17-19 give 193-195 and 27-30 give 199. Stats 10-16, 20-26 and 31 or above give
		// -1, while a negative stat still lands in the first branch.
		int iconId = -1;
		int subicon = -1;
		if (stat < 0 + 6) {
			iconId = stat - 0 + 186;
		} else if (stat < 0 + 7) {
			iconId = 192;
		} else if (stat < 7 + 10) {
			switch (stat - 7) {
			case 0:
				iconId = 196;
				break;
			case 1:
				iconId = 197;
				break;
			case 2:
				iconId = 198;
				break;
			}
		} else if (stat < 17 + 10) {
			switch (stat - 17) {
			case 0:
				iconId = 193;
				break;
			case 1:
				iconId = 194;
				break;
			case 2:
				iconId = 195;
				break;
			}
		} else if (stat < 27 + 10) {
			switch (stat - 27) {
			case 0:
			case 1:
			case 2:
			case 3:
				iconId = 199;
				break;
			}
		}

		// The second id is always -1 here, and the array needs at least two entries.
		iconids[0] = iconId;
		iconids[1] = subicon;
	}

	/** Shows the bonus panel of a board with its targets, the skill row and an optional confirm button.
	 * The panel is modal when no confirm action is given. */
	public static void showGoalsDialog(AssetProvider assets, BaseState ctx, Board board,
			float x, float y, String title, String subtitle, String targetRemark,
			int battleCaptionText,
			TapListener actionMoves,
			TapListener actionSpoons,
			TapListener actionKnife,
			TapListener actionScapula,
			int confirmCaptionText, TapListener messageAction, boolean compact, boolean extended ) {
		Dialog bonusPanel = null;
		TextLabel lbl;
		// With no confirm action the frame is modal and toggleSlideLater is called on it; with
		// one, a confirm label is added instead.
		boolean modal = messageAction == null;
		float iconSize;

		// extended widens the frame to 1000 and tightens gaps to 10; otherwise it is 900 wide with
		// gaps of 30.
		float w = 850 + (extended ? 150 : 50), h = 810f;
		float mx1 = 50;
		float my1 = 50;

		bonusPanel = com.alvaza.cookie.popup.DialogFactory.createDialogFrame(assets, ctx.getHost(),
				x, y, w, h, modal, 7, null, modal, false, -1);
		if (modal)
			bonusPanel.toggleSlideLater(ctx.getHost(), true);
		float gap = extended ? 10 : 30;

		float iy = my1;
		lbl = TextLabel.createIconLabel(assets, title, 0, Colors.magenta, mx1, iy,
				9, 1.2f, 1.2f, 0, null);
		bonusPanel.add(lbl);

		// A target remark takes precedence over the subtitle. The subtitle is drawn on the title's
		// own line, just right of it.
		if (targetRemark != null) {
			iy += lbl.getScaledHeight() + gap;
			lbl = TextLabel.createIconLabel(assets, "", 0, Colors.skyBlue, mx1 + 0, iy,
					9, 1.20f, 1.20f, 0, null);
			lbl.setWrappedText(targetRemark, 850 / 1.20f , false);
			bonusPanel.add(lbl);
			iy += lbl.getScaledHeight() + gap;
		} else if (subtitle != null) {
			bonusPanel.add(TextLabel.createIconLabel(assets, " " + subtitle, 0, Colors.magenta, mx1 + lbl.getScaledWidth(), my1,
				9, 1.20f, 1.20f, 0, null));
			iy += lbl.getScaledHeight() + gap;
		} else
			iy += lbl.getScaledHeight() + gap;

		float fine = drawBonusPanel(assets, ctx, bonusPanel, board, mx1, iy, w, gap);
		iy += fine;

		// The four skill slots use fixed regions 200, 202, 204 and 206 with counts from the shared
		// BonusData. The row is skipped when battleCaptionText is negative.
		iy += drawSkillRow(bonusPanel, ctx, mx1, iy, gap + 10, battleCaptionText, w - 2*mx1,
				 200, actionMoves,  BonusData.getInstance().getMoves(),
				 202, actionSpoons,  BonusData.getInstance().getSpoon(),
				 204, actionKnife,   BonusData.getInstance().getKnife(),
				 206, actionScapula,  BonusData.getInstance().getScapula(), compact);

		// The confirm label sits at the right edge minus 30, half a cell size above the cursor
		// left by the skill row.
		if (!modal) {
			iconSize = StateGame.cellSize();
			// The confirm label is narrower when a scapula action is given.
			float W = actionScapula == null ? 400 : 300;

			lbl = TextLabel.createScaledActionLabel(assets, ctx.getText(confirmCaptionText),
					w - 30, iy - iconSize/2, 20, 1.00f,
					0, messageAction, 40,
					W);
			bonusPanel.add(lbl);
		}

		// The frame height follows the stacked content plus a bottom margin equal to the top one.
		bonusPanel.setPadY(iy + my1);
		bonusPanel.updateLayout();
		ctx.showDialog(bonusPanel, true);
	}

}

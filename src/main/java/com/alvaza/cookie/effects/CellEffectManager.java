package com.alvaza.cookie.effects;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.Layer;
import com.alvaza.cookie.SaveUtils;
import com.alvaza.cookie.board.AnimationHolder;
import com.alvaza.cookie.board.Board;
import com.alvaza.cookie.board.TutorialEffects;
import com.alvaza.cookie.game.StateGame;

/**
 * Turns template cells from the grid into pooled effect copies, with one set of tweens per flag.
 */
public class CellEffectManager extends PositionedEffect {
	private CellEffectGrid cellPool;
	private GameContext game;

	public CellEffectManager(final GameContext game, final int arg2,
			final int arg3) {
		this.game = game;
		// arg2 and arg3 are passed on as the grid's size.
		this.cellPool = new CellEffectGrid(game, arg2, arg3);
	}

	private void addVerticalBurst(final CellEffect source, final TweenManager batch,
			final Board board, final int arg4,
			final int arg5, final float arg6,
			final float arg7, final float arg8,
			final float arg9, final float startDelay) {
		final CellEffect copy;
		copy = this.copyCell(source);
		copy.setRegionIndex(61);
		
		final CellEffect copy0;
		copy0 = this.copyCell(source);
		copy0.setRegionIndex(61);
		
		final int _top_y;
		final int _bottom_y;
		int calculatedDelay;
		_top_y = board.findTopFlag(arg4,arg5);
		_bottom_y = board.findBottomFlag(arg4,arg5);
		// The farther end gets the full time arg9 and the nearer end a share. Row 4 with top 1 and
		// bottom 6 gives max 3, so up takes arg9 and down takes 2*arg9/3. When both distances are
		// 0 the float division is 0/0.
		calculatedDelay = Math.max(arg5 - _top_y,_bottom_y - arg5);
		TutorialEffects.playDropHint(batch, copy, arg6, arg7, arg8, arg8, (arg5 - _top_y) * arg9 / calculatedDelay, arg4, _top_y, startDelay);
		TutorialEffects.playDropHint(batch,copy0,arg6,arg7,arg8,arg8,(_bottom_y - arg5) * arg9 / calculatedDelay,arg4,_bottom_y,startDelay);
		this.add(copy);
		this.add(copy0);
	}

	/**
	 * Copies come from the pool and take their fields from the template, with frameCount 1.
	 */
	private CellEffect copyCell(final CellEffect source) {
		CellEffect cellEffect = (CellEffect) acquire();
		cellEffect.copyFrom(source, null);
		return cellEffect;
	}

	private void addHorizontalBurst(final CellEffect source, final TweenManager batch,
			final Board board, final int arg4,
			final int arg5, final float arg6,
			final float arg7, final float arg8,
			final float arg9, final float startDelay) {
		final CellEffect copy;
		copy = this.copyCell(source);
		copy.setRegionIndex(60);

		final CellEffect copy0;
		copy0 = this.copyCell(source);
		copy0.setRegionIndex(60);
		
		final int _leftmost_x;
		final int _rightmost_x;
		int calculatedDelay0;
		_leftmost_x = board.findLeftmostFlag(arg4,arg5);
		_rightmost_x = board.findRightmostFlag(arg4,arg5);
		// Same scaling as the vertical burst, measured along the row.
		calculatedDelay0 = Math.max(arg4 - _leftmost_x,_rightmost_x - arg4);
		TutorialEffects.playDropHint(batch,copy,arg6,arg7,arg8,arg8,(arg4-_leftmost_x)*arg9/calculatedDelay0,_leftmost_x,arg5,startDelay);
		TutorialEffects.playDropHint(batch,copy0,arg6,arg7,arg8,arg8,(_rightmost_x - arg4) * arg9 / calculatedDelay0,_rightmost_x,arg5,startDelay);
		this.add(copy);
		this.add(copy0);
	}

	public CellEffect getCell(final int arg1, final int arg2) {
		final CellEffect cell;
		cell = this.cellPool.get(arg1, arg2);
		// Only cells with bit 4 set are returned. Any other cell gives null.
		return (cell == null || (cell.getFlags() & 0x4) == 0x0) ? null : cell;
	}

	@Override
	public Layer obtain() {
		return this.createEffect();
	}

	public void playHit(final int arg1, final int arg2, final int type) {
		this.cellPool.setCellType(arg1, arg2, type);
	}

	public void playEffect(final int arg1, final int arg2, final int data, final int type) {
		this.cellPool.setCellData(arg1, arg2, data, type);
	}

	public void playScore(final int arg1, final int arg2, final int arg3, final int arg4,
			final int arg5, final int arg6, final int arg7) {
		this.cellPool.setCellRegion(arg1, arg2, arg3, arg4, arg5, arg6, arg7);
	}

	public void addAnimation(final TweenManager batch, final Board board, final StateGame stateGame, final int arg4,
			final int arg5, final float arg6, final float arg7,
			final float arg8, final float arg9, final int mode) {
		final CellEffect cell;
		cell = this.cellPool.get(arg4, arg5);
		// Cells with no flags, or negative flags, produce nothing.
		if (cell == null || cell.getFlags() <= 0) {
			return;
		}
		SaveUtils.log("addAnim " + arg4 + " " + arg5 + " a " + cell.getFlags());
		// The grid is cleared before any copy is made. The template cell is still read through
		// this reference afterwards.
		this.cellPool.clear();
		final float delay;
		// 0.05 per duration unit, so a duration of 6 gives a delay of 0.3.
		delay = 0.05f * cell.getDuration();
		// Flags 4 and 16384 each produce a single effect. All other flags combine in the else
		// branch.
		if (cell.hasFlag(4)) {
			final CellEffect copy;
			copy = this.copyCell(cell);
			copy.setRegionIndex(19);
			// Frame 0 puts this copy in pass 0, unlike the default pass 1.
			copy.setFrameCount(0);
			copy.setOrigin(arg4, arg5);
			copy.setVisible(false);
			copy.setFlipped(true);
			TutorialEffects.playTap(batch, copy, arg6, arg7, arg8, 1.0f, 0.0f);
			this.add(copy);
		} else if (cell.hasFlag(16384)) {
			final CellEffect copy2;
			copy2 = this.copyCell(cell);
			copy2.setFrameCount(0);
			TutorialEffects.playBounce(batch, copy2, arg6, arg7, arg8, 0.7f, delay);
			this.add(copy2);
			SaveUtils.log("ANIMATION_BASKET = " + arg9);
		} else {
			if (cell.hasFlag(8192)) {
				final CellEffect copy3;
				copy3 = this.copyCell(cell);
				copy3.setRegionIndex(203);
				copy3.setFlipped(false);
				final AtlasRegion region;
				region = stateGame.getAssets().getRegion(203);
				// Height is 2*arg8 and width keeps the region ratio: arg8 50 with m 200 and n 100
				// gives width 200 and height 100.
				TutorialEffects.playBurst(batch, copy3,arg6,arg7,arg8,region.getRegionWidth() * (2.0f * arg8) / region.getRegionHeight(),2.0f * arg8,0.5f,delay);
				this.add(copy3);
			}
			if (cell.hasFlag(65536)) {
				final CellEffect copy4;
				copy4 = this.copyCell(cell);
				copy4.setRegionIndex(205);
				copy4.setFlipped(false);
				final int _leftmost_x0;
				final int _rightmost_x0;
				_leftmost_x0 = board.findLeftmostFlag(arg4,arg5);
				_rightmost_x0 = board.findRightmostFlag(arg4,arg5);
				final AtlasRegion region2;
				region2 = stateGame.getAssets().getRegion(205);
				TutorialEffects.playSwapHint(batch, copy4, _leftmost_x0 * arg8, arg7, arg8, arg8 * 2.0f, region2.getRegionHeight() * (2.0f * arg8) / region2.getRegionWidth(), arg9, _rightmost_x0, arg5, 0.0f);
				this.add(copy4);
			}
			if (cell.hasFlag(131072)) {
				final CellEffect copy5;
				copy5 = this.copyCell(cell);
				copy5.setRegionIndex(207);
				copy5.setFlipped(false);
				final int _top_y0;
				final int _bottom_y0;
				_top_y0 = board.findTopFlag(arg4,arg5);
				_bottom_y0 = board.findBottomFlag(arg4,arg5);
				final AtlasRegion regionB;
				regionB = stateGame.getAssets().getRegion(207);
				TutorialEffects.playSwapHint(batch, copy5, arg6, _bottom_y0*arg8,arg8, regionB.getRegionWidth() * (2.0f * arg8) / regionB.getRegionHeight(), 2.0f * arg8, arg9, arg4, _top_y0, 0.0f);
				this.add(copy5);
			}

			if (cell.hasFlag(2)) {
				final CellEffect copy6;
				copy6 = this.copyCell(cell);
				copy6.setRegionIndex(19);
				TutorialEffects.playFlash(batch, copy6, arg6, arg7, arg8, arg9, delay);
				this.add(copy6);
			}
			// Flag 128 bursts the column and both neighbouring columns. Flag 64 does the same for
			// rows.
			if (cell.hasFlag(128)) {
				this.addVerticalBurst(cell, batch, board, arg4, arg5, arg6, arg7, arg8, arg9, 0.0f);
				this.addVerticalBurst(cell, batch, board, arg4 - 1, arg5, arg6, arg7, arg8, arg9, 0.0f);
				this.addVerticalBurst(cell, batch, board, arg4 + 1, arg5, arg6, arg7, arg8, arg9, 0.0f);
			}
			if (cell.hasFlag(64)) {
				this.addHorizontalBurst(cell, batch, board, arg4, arg5, arg6, arg7, arg8, arg9, 0.0f);
				this.addHorizontalBurst(cell, batch, board, arg4, arg5 - 1, arg6, arg7, arg8, arg9, 0.0f);
				this.addHorizontalBurst(cell, batch, board, arg4, arg5 + 1, arg6, arg7, arg8, arg9, 0.0f);
			}
			// Flag 16 takes precedence over flag 8, and only these two use the delay.
			if (cell.hasFlag(16)) {
				this.addHorizontalBurst(cell, batch, board, arg4, arg5, arg6, arg7, arg8, arg9, delay);
			} else if (cell.hasFlag(8)) {
				this.addVerticalBurst(cell, batch, board, arg4, arg5, arg6, arg7, arg8, arg9, delay);
			}
			if (cell.hasFlag(1)) {
				final CellEffect copy7;
				copy7 = this.copyCell(cell);
				// The order is flag 32, then extra flag 32, then flag 32768, then the layer's
				// animation, with flash as the fallback.
				if (cell.hasFlag(32)) {
					TutorialEffects.playFlash(batch, copy7, arg6, arg7, arg8, arg9, 1.0f);
				} else if (cell.hasExtraFlag(32)) {
					TutorialEffects.playGrow(batch, copy7, arg6, arg7, arg8, arg9, 720.0f, 1.0f, 0.0f);
				} else if (cell.hasFlag(32768)) {
					TutorialEffects.playWiggle(batch, copy7, arg6, arg7,arg8,arg9,delay);
				} else {
					final AnimationHolder booster;
					booster = stateGame.getEffect(cell.getLayer());
					if (booster != null) {
						final CellEffect copy8;
						copy8 = this.copyCell(cell);
						copy8.setAnimation(booster, delay);
						TutorialEffects.playPop(batch, copy8, arg6, arg7, arg8, booster.getProgress(), delay);
						this.add(copy8);
						// Returns at once, so copy8 is added in place of copy7.
						return;
					}
					TutorialEffects.playFlash(batch, copy7, arg6, arg7, arg8, arg9, delay);
				}
				this.add(copy7);
			}
		}
	}

	public void applyState(final FrameState state) {
		this.cellPool.applyState(state);
	}

	public void resetCell(final CellEffect i) {
		i.reset();
	}

	@Override
	public void free(final Layer layer) {
		// Freed cells go back to the defaults set by reset().
		this.resetCell((CellEffect) layer);
	}

	public CellEffect createEffect() {
		return new CellEffect(this.game);
	}

	/**
	 * Clears the grid, then the active effects, then the grid again through releasePool.
	 */
	public void reset() {
		this.cellPool.reset();
		this.freeAll();
		this.releasePool();
	}

	public void releasePool() {
		this.cellPool.clear();
	}

	/**
	 * Board calls this after logging a message; logging is switched off (SaveUtils.log), so there
	 * is nothing to add.
	 */
	public void onLog() {
	}
}

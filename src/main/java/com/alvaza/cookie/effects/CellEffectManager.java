/*
 * Turns per-cell requests stored in a CellEffectGrid into tweened CellEffect copies. playHit,
 * playEffect and playScore only write into the grid. addAnimation reads one grid cell, clears the
 * grid, and for each flag takes a copy from this pool, picks a region, starts a TutorialEffects
 * tween and adds it for drawing. The grid cells act as templates, while the drawn effects are
 * separate pooled copies that free resets to defaults.
 */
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

public class CellEffectManager extends PositionedEffect {
	/**
	 * Template cells addressed by board column and row.
	 */
	private CellEffectGrid cellPool;
	private GameContext game;

	public CellEffectManager(final GameContext game, final int width,
			final int height) {
		this.game = game;
		this.cellPool = new CellEffectGrid(game, width, height);
	}

	/**
	 * Adds two copies with region 61, one tweened to the top bound row and one to the bottom bound
	 * row found by the board.
	 */
	private void addVerticalBurst(final CellEffect source, final TweenManager tweens,
			final Board board, final int x,
			final int y, final float posX,
			final float posY, final float cellSize,
			final float time, final float startDelay) {
		final CellEffect upCopy = this.copyCell(source);
		upCopy.setRegionIndex(61);
		
		final CellEffect downCopy = this.copyCell(source);
		downCopy.setRegionIndex(61);
		
		final int topY = board.findTopFlag(x,y);
		final int bottomY = board.findBottomFlag(x,y);
		// The farther end gets the full time and the nearer end a share. Row 4 with top 1 and
		// bottom 6 gives max 3, so up takes time and down takes 2*time/3. When both distances are
		// 0 the float division is 0/0.
		int maxDistance = Math.max(y - topY,bottomY - y);
		TutorialEffects.playDropHint(tweens, upCopy, posX, posY, cellSize, cellSize, (y - topY) * time / maxDistance, x, topY, startDelay);
		TutorialEffects.playDropHint(tweens,downCopy,posX,posY,cellSize,cellSize,(bottomY - y) * time / maxDistance,x,bottomY,startDelay);
		this.add(upCopy);
		this.add(downCopy);
	}

	/**
	 * The copy starts hidden with frameCount 1 and the source's flags, region and layer; callers
	 * then override what they need.
	 */
	private CellEffect copyCell(final CellEffect source) {
		CellEffect cellEffect = (CellEffect) acquire();
		cellEffect.copyFrom(source, null);
		return cellEffect;
	}

	/**
	 * Horizontal form of addVerticalBurst with region 60: column 2 with left 0 and right 7 gives
	 * max 5, so left takes 2*time/5 and right takes time.
	 */
	private void addHorizontalBurst(final CellEffect source, final TweenManager tweens,
			final Board board, final int x,
			final int y, final float posX,
			final float posY, final float cellSize,
			final float time, final float startDelay) {
		final CellEffect leftCopy = this.copyCell(source);
		leftCopy.setRegionIndex(60);

		final CellEffect rightCopy = this.copyCell(source);
		rightCopy.setRegionIndex(60);
		
		final int leftX = board.findLeftmostFlag(x,y);
		final int rightX = board.findRightmostFlag(x,y);
		int maxDistance = Math.max(x - leftX,rightX - x);
		TutorialEffects.playDropHint(tweens,leftCopy,posX,posY,cellSize,cellSize,(x-leftX)*time/maxDistance,leftX,y,startDelay);
		TutorialEffects.playDropHint(tweens,rightCopy,posX,posY,cellSize,cellSize,(rightX - x) * time / maxDistance,rightX,y,startDelay);
		this.add(leftCopy);
		this.add(rightCopy);
	}

	/**
	 * Returns the grid cell only when flag bit 4 is set, otherwise null.
	 */
	public CellEffect getCell(final int x, final int y) {
		final CellEffect cell;
		cell = this.cellPool.get(x, y);
		return (cell == null || (cell.getFlags() & 0x4) == 0x0) ? null : cell;
	}

	@Override
	public Layer obtain() {
		return this.createEffect();
	}

	public void playHit(final int x, final int y, final int type) {
		this.cellPool.setCellType(x, y, type);
	}

	public void playEffect(final int x, final int y, final int flag, final int delay) {
		this.cellPool.setCellData(x, y, flag, delay);
	}

	public void playScore(final int x, final int y, final int color, final int type,
			final int delay, final int sourceX, final int sourceY) {
		this.cellPool.setCellRegion(x, y, color, type, delay, sourceX, sourceY);
	}

	public void addAnimation(final TweenManager tweens, final Board board, final StateGame stateGame, final int x,
			final int y, final float posX, final float posY,
			final float cellSize, final float time, final int mode) {
		final CellEffect cell;
		cell = this.cellPool.get(x, y);
		// Nothing happens for an empty cell or for flags of zero or below; the grid is then left
		// uncleared.
		if (cell == null || cell.getFlags() <= 0) {
			return;
		}
		SaveUtils.log("addAnim " + x + " " + y + " a " + cell.getFlags());
		this.cellPool.clear();
		final float delay;
		// Duration counts steps of 0.05 seconds: duration 6 gives a 0.3 second delay.
		delay = 0.05f * cell.getDuration();
		// Flag 4 excludes every other flag: one tap copy with region 19, drawn in pass 0, flipped
		// and tied to this cell.
		if (cell.hasFlag(4)) {
			final CellEffect copy;
			copy = this.copyCell(cell);
			copy.setRegionIndex(19);
			copy.setFrameCount(0);
			copy.setSource(x, y);
			copy.setVisible(false);
			copy.setFlipped(true);
			TutorialEffects.playTap(tweens, copy, posX, posY, cellSize, 1.0f, 0.0f);
			this.add(copy);
		} else if (cell.hasFlag(16384)) {
			final CellEffect copy2;
			copy2 = this.copyCell(cell);
			copy2.setFrameCount(0);
			TutorialEffects.playBounce(tweens, copy2, posX, posY, cellSize, 0.7f, delay);
			this.add(copy2);
			SaveUtils.log("ANIMATION_BASKET = " + time);
		} else {
			// From here on the flags combine, and each set bit adds its own effects.
			if (cell.hasFlag(8192)) {
				final CellEffect copy3;
				copy3 = this.copyCell(cell);
				copy3.setRegionIndex(203);
				copy3.setFlipped(false);
				final AtlasRegion region;
				region = stateGame.getAssets().getRegion(203);
				// Height is 2*cellSize and width keeps the region ratio: cellSize 50 with a 200 by 100 region
				// gives width 200 and height 100.
				TutorialEffects.playBurst(tweens, copy3,posX,posY,cellSize,region.getRegionWidth() * (2.0f * cellSize) / region.getRegionHeight(),2.0f * cellSize,0.5f,delay);
				this.add(copy3);
			}
			if (cell.hasFlag(65536)) {
				final CellEffect copy4;
				copy4 = this.copyCell(cell);
				copy4.setRegionIndex(205);
				copy4.setFlipped(false);
				final int leftX = board.findLeftmostFlag(x,y);
				final int rightX = board.findRightmostFlag(x,y);
				final AtlasRegion region2;
				region2 = stateGame.getAssets().getRegion(205);
				// Starts at the leftmost bound column and tweens toward rightX; the height keeps
				// the region ratio for width 2*cellSize. A 200 by 50 region with cellSize 40 gives
				// 50*80/200 = 20.
				TutorialEffects.playSwapHint(tweens, copy4, leftX * cellSize, posY, cellSize, cellSize * 2.0f, region2.getRegionHeight() * (2.0f * cellSize) / region2.getRegionWidth(), time, rightX, y, 0.0f);
				this.add(copy4);
			}
			if (cell.hasFlag(131072)) {
				final CellEffect copy5;
				copy5 = this.copyCell(cell);
				copy5.setRegionIndex(207);
				copy5.setFlipped(false);
				final int topY = board.findTopFlag(x,y);
				final int bottomY = board.findBottomFlag(x,y);
				final AtlasRegion regionB;
				regionB = stateGame.getAssets().getRegion(207);
				// Vertical form: starts at the bottom bound row and tweens toward topY, with the
				// width taken from the region ratio.
				TutorialEffects.playSwapHint(tweens, copy5, posX, bottomY*cellSize,cellSize, regionB.getRegionWidth() * (2.0f * cellSize) / regionB.getRegionHeight(), 2.0f * cellSize, time, x, topY, 0.0f);
				this.add(copy5);
			}

			if (cell.hasFlag(2)) {
				final CellEffect copy6;
				copy6 = this.copyCell(cell);
				copy6.setRegionIndex(19);
				TutorialEffects.playFlash(tweens, copy6, posX, posY, cellSize, time, delay);
				this.add(copy6);
			}
			// Flags 128 and 64 burst along three neighbouring columns or rows, and they start at
			// once instead of waiting for the cell delay.
			if (cell.hasFlag(128)) {
				this.addVerticalBurst(cell, tweens, board, x, y, posX, posY, cellSize, time, 0.0f);
				this.addVerticalBurst(cell, tweens, board, x - 1, y, posX, posY, cellSize, time, 0.0f);
				this.addVerticalBurst(cell, tweens, board, x + 1, y, posX, posY, cellSize, time, 0.0f);
			}
			if (cell.hasFlag(64)) {
				this.addHorizontalBurst(cell, tweens, board, x, y, posX, posY, cellSize, time, 0.0f);
				this.addHorizontalBurst(cell, tweens, board, x, y - 1, posX, posY, cellSize, time, 0.0f);
				this.addHorizontalBurst(cell, tweens, board, x, y + 1, posX, posY, cellSize, time, 0.0f);
			}
			// When 16 and 8 are both set, only the horizontal burst runs; both use the cell delay.
			if (cell.hasFlag(16)) {
				this.addHorizontalBurst(cell, tweens, board, x, y, posX, posY, cellSize, time, delay);
			} else if (cell.hasFlag(8)) {
				this.addVerticalBurst(cell, tweens, board, x, y, posX, posY, cellSize, time, delay);
			}
			// The first match among flag 32, extra flag 32 and flag 32768 picks the tween;
			// otherwise the layer's animation is used when the game has one.
			if (cell.hasFlag(1)) {
				final CellEffect copy7;
				copy7 = this.copyCell(cell);
				if (cell.hasFlag(32)) {
					TutorialEffects.playFlash(tweens, copy7, posX, posY, cellSize, time, 1.0f);
				} else if (cell.hasExtraFlag(32)) {
					TutorialEffects.playGrow(tweens, copy7, posX, posY, cellSize, time, 720.0f, 1.0f, 0.0f);
				} else if (cell.hasFlag(32768)) {
					TutorialEffects.playWiggle(tweens, copy7, posX, posY,cellSize,time,delay);
				} else {
					final AnimationHolder booster;
					booster = stateGame.getEffect(cell.getLayer());
					if (booster != null) {
						final CellEffect copy8;
						copy8 = this.copyCell(cell);
						copy8.setAnimation(booster, delay);
						TutorialEffects.playPop(tweens, copy8, posX, posY, cellSize, booster.getProgress(), delay);
						this.add(copy8);
						// Returns before copy7 is added, so the animated copy takes the flash's
						// place and no later step runs.
						return;
					}
					TutorialEffects.playFlash(tweens, copy7, posX, posY, cellSize, time, delay);
				}
				this.add(copy7);
			}
		}
	}

	public void applyState(final FrameState state) {
		this.cellPool.applyState(state);
	}

	public void resetCell(final CellEffect cell) {
		cell.reset();
	}

	@Override
	public void free(final Layer layer) {
		this.resetCell((CellEffect) layer);
	}

	public CellEffect createEffect() {
		return new CellEffect(this.game);
	}

	/**
	 * Clears the grid, frees every pooled effect, and clears the grid again through releasePool.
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

/*
 * Pooled board-cell effect that holds bit flags, extra flags, a source cell, a duration, an atlas
 * region index or an animation, a layer and a frameCount that also picks its draw pass. reset
 * brings every field back to its default. copyFrom turns a template cell into a hidden working
 * copy. At draw time an animation frame takes priority over the fixed region. The flipped mark
 * routes drawing to StateGame.drawSprite, which gets no scale, while other cells use drawRegion.
 */
package com.alvaza.cookie.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.SaveUtils;
import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.board.AnimationHolder;
import com.alvaza.cookie.game.StateGame;

public class CellEffect extends AbstractEffect {
	private int flags;
	private int duration;
	private int extraFlags;
	private int regionIndex;
	private int frameCount;
	private int layer;
	private AnimationHolder animation;
	private boolean flipped;
	private int sourceY;
	private int sourceX;
	private GameContext game;
	
	public CellEffect(final GameContext game) {
		this.game = game;
		// Starts from the defaults: region -1, source (-1, -1), no flags, frameCount 1, layer 0.
		this.reset();
	}
	
	/**
	 * Replaces the whole flag set, where addFlags ORs bits in.
	 */
	private void setFlags(final int flags, final String reason) {
		this.flags = flags;
	}
	
	public void addFlags(final int flags) {
		this.flags |= flags;
	}
	
	public void setSource(final int x, final int y) {
		this.sourceX = x;
		this.sourceY = y;
	}
	
	/**
	 * Animation is not copied, and the copy is always hidden and set to frameCount 1, so it draws
	 * in pass 1 unless the caller changes it.
	 */
	public void copyFrom(final CellEffect source, final String reason) {
		this.setSource(source.getSourceX(), source.getSourceY());
		this.setRegionIndex(source.getRegionIndex());
		this.setFlags(source.getFlags(), "copy " + reason);
		this.setDuration(source.getDuration());
		this.setExtraFlags(source.getExtraFlags());
		this.setVisible(false);
		this.setFlipped(source.isFlipped());
		this.setLayer(source.getLayer());
		this.setFrameCount(1);
	}
	
	/**
	 * Restarts the animation from elapsed 0 with the given offset; null just clears the reference.
	 */
	public void setAnimation(final AnimationHolder booster, final float arg2) {
		this.animation = booster;
		if (booster != null) {
			booster.getAnimation().setElapsed(0.0f);
			booster.getAnimation().setOffset(arg2);
		}
	}
	
	@Override
	protected void drawFrame(final AssetProvider assets,
			final SpriteBatch batch, final float posX,
			final float posY, final float zIndex, final float originX,
			final float originY, final com.badlogic.gdx.graphics.Color color,
			final float rotation, final float scaleX,
			final float scaleY, final float delta) {
		AtlasRegion region;
		region = null;
		if (this.getAnimation() != null) {
			final int index;
			// A negative frame index means no frame for this delta, and nothing is drawn.
			index = this.getAnimation().getAnimation().frameWithin(delta);
			if (index >= 0) {
				region = assets.getRegion(index);
			}
		} else {
			// A negative region index, as set by reset, draws nothing.
			region = (this.getRegionIndex() >= 0) ? assets.getRegion(this.getRegionIndex())
					: null;
		}
		if (region != null) {
			if (this.isFlipped()) {
				StateGame.drawSprite(batch,region,posX,posY,originX,originY,color,rotation,game);
			} else {
				StateGame.drawRegion(batch, region, posX, posY, scaleX, scaleY, originX, originY, color, rotation);
			}
		}
	}
	
	public void setFlipped(final boolean flipped) {
		this.flipped = flipped;
	}
	
	public void reset() {
		this.setVisible(false);
		this.setSource(-1, -1);
		this.setFlipped(false);
		this.setRegionIndex(-1);
		this.setFlags(0, null);
		this.setExtraFlags(0);
		this.setDuration(0);
		this.setAnimation(null, 0.0f);
		this.setFrameCount(1);
		this.setLayer(0);
	}
	
	/**
	 * True when any bit of the mask is set, so hasFlag(3) matches flag 1 or flag 2.
	 */
	public boolean hasFlag(final int mask) {
		return (this.flags & mask) != 0x0;
	}
	
	public int getFlags() {
		return this.flags;
	}
	
	public void setDuration(final int duration) {
		this.duration = duration;
	}
	
	public int getDuration() {
		return this.duration;
	}
	
	public void setExtraFlags(final int extraFlags) {
		this.extraFlags = extraFlags;
	}
	
	public int getExtraFlags() {
		return this.extraFlags;
	}
	
	public void addExtraFlags(final int flags) {
		this.extraFlags |= flags;
	}
	
	public int getRegionIndex() {
		return this.regionIndex;
	}
	
	public boolean hasExtraFlag(final int mask) {
		return (this.extraFlags & mask) != 0x0;
	}
	
	public void setRegionIndex(final int regionIndex) {
		this.regionIndex = regionIndex;
	}

	public boolean isFlipped() {
		return flipped;
	}

	public int getSourceX() {
		return sourceX;
	}

	public void setFrameCount(int i) {
		frameCount = i;
	}

	public int getSourceY() {
		return sourceY;
	}

	public void setLayer(int i) {
		layer = i;
	}
	
	public AnimationHolder getAnimation() {
		return this.animation;
	}

	@Override
	protected int getFrameIndex() {
		// frameCount serves as the pass number: 0 draws in EffectGroup's pass 0 and 1 in the other
		// pass.
		return getFrameCount();
	}

	public int getFrameCount() {
		return frameCount;
	}

	@Override
	protected void onNotify() {
		// Compares the whole flag set, so 64 combined with any other bit does not log.
		if (getFlags() == 64 || getFlags() == 64) {
			SaveUtils.log("start line");
		}
	}

	public int getLayer() {
		return layer;
	}
}

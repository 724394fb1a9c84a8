/*
 * Base for pooled effects drawn in one chosen pass. setX and setY are overridden to store an
 * offset rather than move the actor; the owning pool writes its position into them before drawing.
 * draw adds that offset to the actor's own getX/getY and hands everything to the subclass's
 * drawFrame.
 */
package com.alvaza.cookie.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.alvaza.cookie.Layer;
import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.board.Actor;

public abstract class AbstractEffect extends Actor
implements Movable,Layer {

	private float offsetX;
	private float offsetY;

	@Override
	public void setX(float x) {
		this.offsetX = x;
	}

	protected abstract void drawFrame(AssetProvider assets, SpriteBatch batch, float posX, float posY, float zIndex, float originX, float originY, com.badlogic.gdx.graphics.Color color, float rotation, float scaleX, float scaleY, float delta);

	@Override
	public void draw(AssetProvider assets, SpriteBatch batch, float delta, int pass) {
		// Each effect draws only in the pass its subclass returns from getFrameIndex and is
		// skipped in the others.
		if (pass == this.getFrameIndex()) {
			float originX = this.getOriginX();
			float originY = this.getOriginY();
			float posX = this.getX();
			float posY = this.getY();
			float zIndex = this.getZIndex();
			com.badlogic.gdx.graphics.Color color = this.getColor();
			float offsetX = this.getOffsetX();
			float offsetY = this.getOffsetY();
			float scaleX = this.getScaleX();
			float scaleY = this.getScaleY();
			// The offset comes from getOffsetX/getOffsetY rather than the fields, so a subclass
			// can return zero to ignore the pool position.
			this.drawFrame(assets, batch, posX + offsetX, posY + offsetY, zIndex, originX, originY, color, this.getRotation(), scaleX, scaleY, delta);
		}

	}

	@Override
	public void setY(float y) {
		this.offsetY = y;
	}

	protected abstract int getFrameIndex();

	/**
	 * Effects are hidden while they run; the tween's complete event (8) makes them visible, so a
	 * visible effect is done and its pool may release it.
	 */
	@Override
	public boolean isFinished() {
		return isVisible();
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}
}

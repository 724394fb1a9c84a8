/*
 * Pool with a position that is copied into each layer's setX/setY just before that layer is drawn.
 */
package com.alvaza.cookie.effects;

import com.alvaza.cookie.Layer;
import com.alvaza.cookie.LayerPool;

public abstract class PositionedEffect extends LayerPool {
	private float x;
	private float y;

	public void setX(float x) {
		this.x = x;
	}

	public void copyPositionTo(Movable target) {
		target.setX(getX());
		target.setY(getY());
	}

	public void setY(float y) {
		this.y = y;
	}

	@Override
	public void beforeDraw(Layer layer) {
	    // Every layer in the pool must implement Movable, or this cast throws.
	    Movable movable = (Movable) layer;
		copyPositionTo(movable);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}

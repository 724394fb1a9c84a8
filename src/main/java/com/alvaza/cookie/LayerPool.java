package com.alvaza.cookie;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.alvaza.cookie.assets.AssetProvider;

/** A helper to manage a pool of visual elements.
 * Call {@link LayerPool#acquire()} to obtain a new visual element,
 * {@link LayerPool#draw(AssetProvider, SpriteBatch, float, int)} to render all currently active elements
 * and {@link LayerPool#releaseFinished()} to remove all elements
 * that completed their execution.
 * */
public abstract class LayerPool implements Disposable {
	private final Array active = new Array();
	private final Pool pool = new LayerPoolImpl (this);
	/** Builds a new element when the pool has none to hand out. */
	public abstract Layer obtain();
	/** Prepares an element that acquire takes from the pool. */
	public abstract void free(Layer item);

	/**
	 * Runs from last to first, so the most recently added element is drawn first and ends up
	 * beneath the others.
	 */
	public void draw (AssetProvider manager, SpriteBatch batch, float delta, int color) {
        for (int i = active.size - 1; i >= 0; i--) {
        	Layer item = (Layer) active.get(i);
        	beforeDraw(item);
        	item.draw(manager, batch, delta, color);
        }
	}

	/**
	 * Loops run backwards so removing index i never shifts an element that has not been visited
	 * yet.
	 */
	public void freeAll() {
        for (int i = active.size - 1; i >= 0; i--) {
        	Layer item = (Layer) active.get(i);
        	active.removeIndex(i);
        	pool.free(item);
        }
	}

	public void add(Layer item) {
		active.add(item);
	}

	/**
	 * Every active element goes back to the pool before both collections are cleared.
	 */
	@Override
	public void dispose() {
		freeAll();
		active.clear();
		pool.clear();
	}

	public void beforeDraw(Layer item) {
		
	}

	/**
	 * The element is prepared but not active; it is drawn only after add.
	 */
	public Layer acquire() {
		Layer result = (Layer) pool.obtain();
		free(result);
		return result;
	}

	/** Removes finished elements from the active list and returns them to the pool. */
	public void releaseFinished() {
        for (int i = active.size - 1; i >= 0; i--) {
        	Layer item = (Layer) active.get(i);
        	if(item.isFinished()) {
	        	active.removeIndex(i);
	        	pool.free(item);
        	}
        }
	}
}

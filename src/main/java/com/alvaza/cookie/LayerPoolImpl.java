package com.alvaza.cookie;

import com.badlogic.gdx.utils.Pool;

/**
 * Delegates creation to the owning LayerPool's obtain.
 */
class LayerPoolImpl extends Pool {
	final LayerPool owner;

	LayerPoolImpl(LayerPool layerPool) {
		owner = layerPool;
	}

	protected Layer createLayer() {
		return owner.obtain();
	}

	@Override
	protected Object newObject() {
		return createLayer();
	}
}

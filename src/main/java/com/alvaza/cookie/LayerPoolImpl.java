package com.alvaza.cookie;

import com.badlogic.gdx.utils.Pool;

/**
 * Delegates creation to the owning LayerPool's createLayer.
 */
class LayerPoolImpl extends Pool {
	final LayerPool owner;

	LayerPoolImpl(LayerPool layerPool) {
		owner = layerPool;
	}

	protected Layer createLayer() {
		return owner.createLayer();
	}

	@Override
	protected Object newObject() {
		return createLayer();
	}
}

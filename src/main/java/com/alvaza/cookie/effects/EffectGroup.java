package com.alvaza.cookie.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.alvaza.cookie.assets.AssetProvider;

/**
 * Holds three pools. After dispose() all three are null, so draw and freeAll must not be called again.
 */
public class EffectGroup implements com.badlogic.gdx.utils.Disposable {
	private TextureEffectPool texturePool;
	private LabelEffectPool labelPool;
	private CellEffectManager cellPool;

	/**
	 * Returns the shared label pool itself, not a new item.
	 */
	public LabelEffectPool obtain() {
		return labelPool;
	}

	public void setTexturePool(TextureEffectPool texturePool) {
		this.texturePool = texturePool;
	}

	public void setLabelPool(LabelEffectPool labelPool) {
		this.labelPool = labelPool;
	}

	public void setCellPool(CellEffectManager cellPool) {
		this.cellPool = cellPool;
	}

	/**
	 * deltaTime and offsetX become the pools' X and Y, and offsetY is passed on as each draw's
	 * float argument.
	 */
	public void draw(AssetProvider assets, SpriteBatch batch, float deltaTime, float offsetX, float offsetY, int arg6) {
		// Pass 0 draws only cell effects. Other passes draw labels, then cells, then textures, so
		// later pools draw over earlier ones.
		if (arg6 == 0) {
			cellPool.setX(deltaTime);
			cellPool.setY(offsetX);
			cellPool.draw(assets, batch, offsetY, arg6);
		} else {
			labelPool.setX(deltaTime);
			labelPool.setY(offsetX);
			cellPool.setX(deltaTime);
			cellPool.setY(offsetX);
			texturePool.setX(deltaTime);
			texturePool.setY(offsetX);
			labelPool.draw(assets, batch, offsetY, arg6);
			cellPool.draw(assets, batch, offsetY, arg6);
			texturePool.draw(assets, batch, offsetY, arg6);
			labelPool.releaseFinished();
			cellPool.releaseFinished();
			texturePool.releaseFinished();
		}
	}

	public CellEffectManager getCellPool() {
		return cellPool;
	}

	@Override
	public void dispose() {
		if (labelPool != null) {
			labelPool.dispose();
		}

		labelPool = null;
		if (cellPool != null) {
			cellPool.dispose();
		}

		cellPool = null;
		if (texturePool != null) {
			texturePool.dispose();
		}

		texturePool = null;
	}

	/**
	 * All three pools must be set, or this throws.
	 */
	public void freeAll() {
		labelPool.freeAll();
		cellPool.freeAll();
		texturePool.freeAll();
	}

	public TextureEffectPool getTexturePool() {
		return texturePool;
	}
}

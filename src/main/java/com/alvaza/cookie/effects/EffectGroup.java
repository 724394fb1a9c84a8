/*
 * Bundles the label, cell and texture pools and draws them in two passes. Pass 0 draws only the
 * cell pool, for the cell copies with frameCount 0. Any other pass draws labels, cells and
 * textures in that order and then releases finished effects from each pool. The pools must be set
 * before draw or freeAll is called.
 */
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

	public LabelEffectPool getLabelPool() {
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
	 * offsetX and offsetY become the pools' X and Y, and delta is passed on as each draw's
	 * float argument.
	 */
	public void draw(AssetProvider assets, SpriteBatch batch, float offsetX, float offsetY, float delta, int pass) {
		// Each pool gets the same offset before it draws, because its effects read the pool
		// position as their offset.
		if (pass == 0) {
			cellPool.setX(offsetX);
			cellPool.setY(offsetY);
			cellPool.draw(assets, batch, delta, pass);
		} else {
			labelPool.setX(offsetX);
			labelPool.setY(offsetY);
			cellPool.setX(offsetX);
			cellPool.setY(offsetY);
			texturePool.setX(offsetX);
			texturePool.setY(offsetY);
			labelPool.draw(assets, batch, delta, pass);
			cellPool.draw(assets, batch, delta, pass);
			texturePool.draw(assets, batch, delta, pass);
			// Finished effects are released only after all three pools have drawn, and only in the
			// non-zero pass.
			labelPool.releaseFinished();
			cellPool.releaseFinished();
			texturePool.releaseFinished();
		}
	}

	public CellEffectManager getCellPool() {
		return cellPool;
	}

	/**
	 * Each pool is checked for null before dispose, so a second call does nothing.
	 */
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

	public void freeAll() {
		labelPool.freeAll();
		cellPool.freeAll();
		texturePool.freeAll();
	}

	public TextureEffectPool getTexturePool() {
		return texturePool;
	}
}

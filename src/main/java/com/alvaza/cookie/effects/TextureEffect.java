/*
 * Effect that draws one atlas region in pass 1. The actor's scale values serve as width and
 * height. The region is centred on the drawn point and its origin sits at the centre.
 */
package com.alvaza.cookie.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.alvaza.cookie.assets.AssetProvider;

public class TextureEffect extends AbstractEffect {

	private float anchorY;
	private float anchorX;
	private int regionIndex;

	public void setRegion(int regionIndex, float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.regionIndex = regionIndex;
		setVisible(false);
	}

	@Override
	protected void drawFrame(AssetProvider assets, SpriteBatch batch, float x, float y,
			float scaleX, float originX, float originY, com.badlogic.gdx.graphics.Color color,
			float rotation, float scaleXValue, float scaleYValue, float animTime) {
		// Region index 0 or below draws nothing.
		if (assets != null && regionIndex > 0) {
			AtlasRegion region = assets.getRegion(regionIndex);
			if (region != null) {
				// Wider-than-tall effects use the SpriteBatch overload with the clockwise flag,
				// which draws the region a quarter turn round. Width 64 and height 32 at x 100
				// starts at 68 with origin (32, 16).
				if (scaleXValue > scaleYValue) {
					batch.draw(region,
							x - scaleXValue / 2,
							y - scaleYValue / 2,
							scaleXValue / 2,
							scaleYValue / 2,
							scaleXValue,
							scaleYValue,
							originX,
							originY,
							rotation,
							true);
				} else {
					batch.draw(region,
							x - scaleXValue / 2,
							y - scaleYValue / 2,
							scaleXValue / 2,
							scaleYValue / 2,
							scaleXValue,
							scaleYValue,
							originX,
							originY,
							rotation);
				}
			}
		}
	}

	@Override
	protected int getFrameIndex() {
		return 1;
	}
}

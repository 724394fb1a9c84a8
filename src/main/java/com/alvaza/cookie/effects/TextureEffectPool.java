/*
 * Pool for TextureEffects. drawTexture takes one, sets its region with anchors (0, 0), starts a
 * playRotate tween from (x, y) to (endX, endY) with the given size, and adds it. Freed effects are
 * not reset.
 */
package com.alvaza.cookie.effects;

import aurelienribon.tweenengine.TweenManager;

import com.alvaza.cookie.Layer;
import com.alvaza.cookie.board.TutorialEffects;

public class TextureEffectPool extends PositionedEffect {
	@Override
	public Layer obtain() {
		return createEffect();
	}

	/**
	 * The TweenManager parameter is named batch, and the tween gets 1.0 as its last argument.
	 */
	public void drawTexture(final TweenManager batch, final int index, final float x,
			final float y, final float width, final float height, final float endX,
			final float endY) {
		TextureEffect textureEffect = (TextureEffect) acquire();
		textureEffect.setRegion(index, 0.0f, 0.0f);
		TutorialEffects.playRotate(batch, textureEffect, x, y, endX, endY, width,
				height, 1.0f);
		add(textureEffect);
	}

	public void recycle(final TextureEffect effect) {
		;
	}

	@Override
	public void free(final Layer layer) {
		this.recycle((TextureEffect) layer);
	}

	public TextureEffect createEffect() {
		return new TextureEffect();
	}
}

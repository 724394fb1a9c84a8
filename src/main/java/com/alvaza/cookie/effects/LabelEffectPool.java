package com.alvaza.cookie.effects;

import aurelienribon.tweenengine.TweenManager;

import com.alvaza.cookie.Layer;
import com.alvaza.cookie.SaveUtils;
import com.alvaza.cookie.TextureBundle;
import com.alvaza.cookie.board.TutorialEffects;

public class LabelEffectPool extends PositionedEffect {
	private TextureBundle fonts;
	private float scale;

	public LabelEffectPool(final TextureBundle fonts0, final float scaleValue) {
		this.fonts = fonts0;
		this.scale = scaleValue;
	}

	@Override
	public Layer obtain() {
		return createEffect();
	}

	public void showScore(final TweenManager batch, final String text,
			final float screenX, final float screenY,
			final com.badlogic.gdx.graphics.Color color, final float scoreValue) {
		// Coordinates outside 0 to 8 are only logged, and the label is still shown.
		if (screenX < 0f || screenY < 0f || screenX > 8.0f || screenY > 8.0f) {
			SaveUtils.log("SCORE OUT OF RANGE " + screenX + " " + screenY);
		}

		final LabelEffect labelEffect = (LabelEffect) acquire();
		labelEffect.setColor(color);
		// Cell to pixel centre: cell 3 with scoreValue 64 gives 3*64 + 32 = 224.
		labelEffect.show(text, screenX * scoreValue + 0.5f * scoreValue, screenY * scoreValue + 0.5f * scoreValue, false);
		// The label rises 40 and fades over this pool's scale, taken as the time in seconds.
		TutorialEffects.playNudge(batch, labelEffect, 40.0f, scale);
		add(labelEffect);
	}

	public void recycle(final LabelEffect effect) {
		;
	}

	@Override
	public void free(final Layer layer) {
		this.recycle((LabelEffect) layer);
	}

	public LabelEffect createEffect() {
		return new LabelEffect(fonts);
	}
}

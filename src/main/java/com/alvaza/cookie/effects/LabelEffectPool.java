/*
 * Pool that shows score texts as tweened LabelEffects. showScore converts a cell position to
 * pixels, starts a playNudge tween and adds the label. Freed labels are not reset: show and
 * setColor overwrite their state on reuse.
 */
package com.alvaza.cookie.effects;

import aurelienribon.tweenengine.TweenManager;

import com.alvaza.cookie.Layer;
import com.alvaza.cookie.SaveUtils;
import com.alvaza.cookie.TextureBundle;
import com.alvaza.cookie.board.TutorialEffects;

public class LabelEffectPool extends PositionedEffect {
	private TextureBundle fonts;
	private float scale;

	public LabelEffectPool(final TextureBundle fonts, final float scaleValue) {
		this.fonts = fonts;
		this.scale = scaleValue;
	}

	@Override
	public Layer obtain() {
		return createEffect();
	}

	public void showScore(final TweenManager batch, final String text,
			final float x, final float y,
			final com.badlogic.gdx.graphics.Color color, final float cellSize) {
		// Only logs: the label is still shown at the out-of-range position.
		if (x < 0f || y < 0f || x > 8.0f || y > 8.0f) {
			SaveUtils.log("SCORE OUT OF RANGE " + x + " " + y);
		}

		final LabelEffect labelEffect = (LabelEffect) acquire();
		labelEffect.setColor(color);
		// Cell to pixel centre: cell 3 with cellSize 64 gives 3*64 + 32 = 224.
		labelEffect.show(text, x * cellSize + 0.5f * cellSize, y * cellSize + 0.5f * cellSize, false);
		// The label rises 40 and fades over this pool's scale, taken as the time in seconds.
		TutorialEffects.playNudge(batch, labelEffect, 40.0f, scale);
		add(labelEffect);
	}

	/**
	 * Does nothing, so a freed label keeps its text and colour until the next show.
	 */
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

/*
 * Text effect drawn in pass 1 that wraps a TextLabel. show sets the label's text and position and
 * hides the effect. With fixedPosition set, the offsets read as zero, so the label ignores the
 * pool position.
 */
package com.alvaza.cookie.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.alvaza.cookie.TextureBundle;
import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.board.TextLabel;

public class LabelEffect extends AbstractEffect {

	private boolean fixedPosition;
	private TextLabel label;

	public LabelEffect(TextureBundle textures) {
		this.label = new TextLabel(textures);
	}

	@Override
	protected void drawFrame(final AssetProvider assets,
			final SpriteBatch batch, final float posX,
			final float posY, final float zIndex, final float originX,
			final float originY, final com.badlogic.gdx.graphics.Color color,
			final float rotation, final float scaleX,
			final float scaleY, final float delta) {
		final com.badlogic.gdx.graphics.Color c;
		c = this.getColor();
		// Only the alpha component of the passed colour is copied into this effect's own colour.
		c.a = color.a;
		// The posX and posY given here already include the pool offset, unless the position is
		// fixed.
		this.label.draw(assets, batch, posX, posY, c);
	}

	/**
	 * posX and posY become the label's own offset, in pixels.
	 */
	public void show(final String text, final float posX,
			final float posY, final boolean fixedPosition) {
		this.label.setOffset(posX, posY);
		this.label.setText(text);
		this.setVisible(false);
		this.setFixedPosition(fixedPosition);
	}

	public void setFixedPosition(final boolean fixedPosition) {
		this.fixedPosition = fixedPosition;
	}

	public boolean hasFixedPosition() {
		return this.fixedPosition;
	}

	@Override
	protected int getFrameIndex() {
		return 1;
	}

	@Override
	public float getOffsetX() {
		return this.hasFixedPosition() ? 0.0f : super.getOffsetX();
	}

	@Override
	public float getOffsetY() {
		return this.hasFixedPosition() ? 0.0f : super.getOffsetY();
	}
}

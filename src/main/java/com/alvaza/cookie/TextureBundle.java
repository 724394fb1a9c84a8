/*
 * Loads a bitmap font, optionally drawing its glyphs from a separately given image, and disposes
 * both together.
 */
package com.alvaza.cookie;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class TextureBundle implements Disposable {
	private Texture texture;
	private BitmapFont font;

	public TextureBundle(String imageName, String fontFile) {
		super();
		if (imageName != null) {
			// Mipmaps are generated so the MipMapLinearNearest filter has levels to sample.
			this.texture = new Texture(Gdx.files.internal(imageName), true);
			this.texture.setFilter(TextureFilter.MipMapLinearNearest, TextureFilter.Linear);
		}
		if (texture != null) {
			// Both fonts are flipped to match a y-down camera. Without an image, the font loads
			// its own pages.
			font = new BitmapFont(Gdx.files.internal(fontFile), new TextureRegion(texture), true);
		} else {
			font = new BitmapFont(Gdx.files.internal(fontFile), true);
		}
	}

	public BitmapFont getFont() {
		return font;
	}

	@Override
	public void dispose() {
		if (texture != null)
			texture.dispose();
		// The fields are nulled so a second dispose does nothing.
		texture = null;
		if (font != null)
			font.dispose();
		font = null;
	}
}

package com.alvaza.cookie;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class TextureBundle implements Disposable {
	private Texture texture;
	private BitmapFont region;

	public TextureBundle(String imageName, String atlasName) {
		super();
		if (imageName != null) {
			// Mipmaps are generated so the MipMapLinearNearest min filter below is valid.
			this.texture = new Texture(Gdx.files.internal(imageName), true);
			this.texture.setFilter(TextureFilter.MipMapLinearNearest, TextureFilter.Linear);
		}
		// Without an image the font loads its own page textures; both paths load flipped.
		if (texture != null) {
			region = new BitmapFont(Gdx.files.internal(atlasName), new TextureRegion(texture), true);
		} else {
			region = new BitmapFont(Gdx.files.internal(atlasName), true);
		}
	}

	public BitmapFont getRegion() {
		return region;
	}

	/**
	 * Nulling fields makes a second dispose a no-op.
	 */
	@Override
	public void dispose() {
		if (texture != null)
			texture.dispose();
		texture = null;
		if (region != null)
			region.dispose();
		region = null;
	}
}

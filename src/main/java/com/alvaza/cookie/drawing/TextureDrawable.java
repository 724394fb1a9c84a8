/*
 * Draws one texture region into a rectangle, stretched by default or centered at its natural size,
 * and reports the region's pixel dimensions as its size.
 */
package com.alvaza.cookie.drawing;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class TextureDrawable implements Drawable {
    private TextureRegion texture;
    private int mode;

    public TextureDrawable(TextureRegion texture) {
        this.texture = texture;
        setMode(0);
    }

    public TextureDrawable(TextureRegion texture, int mode) {
        this.texture = texture;
        setMode(mode);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // Mode 1 centers the texture at its own size; any other mode stretches it
    @Override
    public void draw(SpriteBatch batch, float x, float y, float width, float height) {
        if (mode == 1) {
            // A 40x20 region in a 100x50 target at (0,0) draws at (30,15), and a smaller target
            // gives negative offsets, so the texture overhangs it.
            batch.draw(texture, x + (width - getWidth()) / 2, y + (height - getHeight()) / 2, getWidth(), getHeight());
        } else {
            batch.draw(texture, x, y, width, height);
        }
    }

    @Override
    public float getWidth() {
        return texture.getRegionWidth();
    }

    @Override
    public float getHeight() {
        return texture.getRegionHeight();
    }
}

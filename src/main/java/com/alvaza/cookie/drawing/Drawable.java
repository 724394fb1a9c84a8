package com.alvaza.cookie.drawing;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Something that can be drawn into a given rectangle and reports its own width and height.
 */
public interface Drawable {
    /**
     * Implementations may ignore the given size and use their own.
     */
    void draw(SpriteBatch batch, float x, float y, float width, float height);
    float getWidth();
    float getHeight();
}

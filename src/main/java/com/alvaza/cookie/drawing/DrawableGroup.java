/*
 * Layers any number of child drawables into one: each child is drawn into the same rectangle in
 * the order added, so later children cover earlier ones.
 */
package com.alvaza.cookie.drawing;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class DrawableGroup implements Drawable {
    private com.badlogic.gdx.utils.Array children = new com.badlogic.gdx.utils.Array();

    @Override
    public void draw(SpriteBatch batch, float x, float y, float width, float height) {
        for (Drawable drawable : (Iterable<Drawable>) children) {
            drawable.draw(batch, x, y, width, height);
        }
    }

    public void add(Drawable drawable) {
        children.add(drawable);
    }

    /**
     * Reports the widest child, not a sum: children 10 and 30 wide give 30, and an empty group
     * gives 0.
     */
    @Override
    public float getWidth() {
        float width = 0;
        for (Drawable drawable : (Iterable<Drawable>) children) {
            width = Math.max(drawable.getWidth(), width);
        }
        return width;
    }

    @Override
    public float getHeight() {
        float height = 0;
        for (Drawable drawable : (Iterable<Drawable>) children) {
            height = Math.max(drawable.getHeight(), height);
        }
        return height;
    }
}

/*
 * Base for drawables that pass drawing and sizing on to whatever resolve() returns at each call,
 * so subclasses only pick the target.
 */
package com.alvaza.cookie.drawing;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class DelegatingDrawable implements Drawable {
    public abstract Drawable resolve();

    @Override
    public void draw(SpriteBatch batch, float x, float y, float width, float height) {
        // A null target draws nothing, and the size getters then report 0.
        if (resolve() != null) {
            resolve().draw(batch, x, y, width, height);
        }
    }

    @Override
    public float getWidth() {
        return resolve() == null ? 0 : resolve().getWidth();
    }

    @Override
    public float getHeight() {
        return resolve() == null ? 0 : resolve().getHeight();
    }
}

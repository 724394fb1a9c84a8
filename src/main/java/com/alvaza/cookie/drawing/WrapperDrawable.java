/*
 * Passes drawing and sizing on to a replaceable target, and with no target set it draws nothing
 * and reports a size of 0 by 0.
 */
package com.alvaza.cookie.drawing;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class WrapperDrawable implements Drawable {
    private Drawable target;

    @Override
    public void draw(SpriteBatch batch, float x, float y, float width, float height) {
        if (target != null) target.draw(batch, x, y, width, height);
    }

    /**
     * Replaces the target for all later calls.
     */
    public void setTarget(Drawable target) {
        this.target = target;
    }

    @Override
    public float getWidth() {
        return target != null ? target.getWidth() : 0;
    }

    @Override
    public float getHeight() {
        return target != null ? target.getHeight() : 0;
    }
}

/*
 * Two-state widget whose taps flip a checked flag, notify the check listener and draw the current
 * state. The constructor installs a ToggleTap through the overridden setTapListener. Each tap then
 * runs toggle, which goes through setChecked. drawContent draws the base content first and then
 * asks the subclass's drawState to draw the flag on top.
 */
package com.alvaza.cookie.popup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public abstract class ToggleWidget extends Widget
{
    private boolean checked;

    public ToggleWidget() {
        // The argument is ignored by the override, so null still installs a ToggleTap.
        this.setTapListener(null);
        this.setInteractive(true);
    }

    @Override
    protected void drawContent(final com.badlogic.gdx.graphics.Camera camera, final SpriteBatch batch, final float parentAlpha, final Rectangle bounds, final float x, final float y) {
        super.drawContent(camera, batch, parentAlpha, bounds, x, y);
        this.drawState(camera, batch, this.isChecked(), x, y);
    }

    public abstract void drawState(final com.badlogic.gdx.graphics.Camera camera, final SpriteBatch batch, final boolean checked, final float x, final float y);

    // Any tap listener passed in is replaced by one that toggles the state.
    @Override
    public void setTapListener(final TapListener tapListener) {
        super.setTapListener(new ToggleTap(this));
    }

    public void setChecked(final boolean checked) {
        this.checked = checked;
        // The listener is called on every call, even when the value is unchanged, so
        // setChecked(isChecked()) still notifies.
        if (this.getCheckListener() != null) {
            this.getCheckListener().onCheckChanged(this, checked);
        }
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void toggle() {
        this.setChecked(!this.isChecked());
    }
}

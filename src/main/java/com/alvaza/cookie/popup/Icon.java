/*
 * A widget that draws one Drawable and takes its size from it. The factory methods build an Icon,
 * then use configure to apply the origin, the offset, equal margins and an optional tap listener.
 * They then call setDrawable, which sets the padding to the drawable's width and height and redoes
 * the layout. The notify-on-touch flag is mirrored onto drawables that implement BooleanListener,
 * and a drag starts after half a board cell.
 */
package com.alvaza.cookie.popup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.alvaza.cookie.game.StateGame;
import com.alvaza.cookie.drawing.Drawable;
import com.alvaza.cookie.drawing.SwitchDrawable;
import com.alvaza.cookie.drawing.TextureDrawable;

public class Icon extends Widget {
    protected Drawable icon;
    protected Icon() {
    }
    private static Icon createWithListener(float x, float y, int origin, float width, TapListener listener) {
        Icon object = new Icon();
        configure(object, x, y, origin, width, listener);
        return object;
    }

    public static Icon fromSprite(TextureRegion icon, float x, float y, int origin, float width) {
        return fromDrawable(new TextureDrawable(icon), x, y, origin, width);
    }

    public static Icon fromImageSource(SwitchDrawable source, float x, float y, int origin, float width, TapListener listener) {
        Icon object = createWithListener(x, y, origin, width, listener);
        object.setDrawable(source);
        return object;
    }

    public static Icon fromDrawable(Drawable body, float x, float y, int origin, float width) {
        Icon object = createWithListener(x, y, origin, width, null);
        object.setDrawable(body);
        return object;
    }

    /**
     * Takes any Widget, not only an Icon; width becomes all four margins, and listener may be
     * null.
     */
    protected static void configure(Widget target, float x, float y, int origin, float width, TapListener listener) {
        target.setOrigin(origin);
        target.setOffset(x, y);
        target.setAllMargins(width);
        target.setTapListener(listener);
    }
    @Override
    protected void drawContent(com.badlogic.gdx.graphics.Camera batch, SpriteBatch sprites, float parentAlpha, Rectangle parentOffset, float scale, float objectWidth) {
        super.drawContent(batch, sprites, parentAlpha, parentOffset, scale, objectWidth);
        if(this.icon != null) {
            // The scale and objectWidth arguments act as x and y shifts added to the margins; the
            // drawable fills the padding size.
            this.icon.draw(sprites, this.getMarginLeft() + scale, this.getMarginBottom() + objectWidth, this.getPadX(), this.getPadY());
        }

    }

    public void setDrawable(Drawable drawable) {
        this.icon = drawable;
        if(drawable != null) {
            // A null drawable leaves the previous padding in place.
            this.setPadding(drawable.getWidth(), drawable.getHeight());
        }

        this.updateLayout();
    }

    @Override
    public void setNotifyOnTouch(boolean notifyOnTouch) {
        super.setNotifyOnTouch(notifyOnTouch);
        if(this.getDrawable() instanceof BooleanListener) {
            ((BooleanListener)this.getDrawable()).onChanged(notifyOnTouch);
        }

    }
    @Override
    protected float getDragThreshold() {
        return StateGame.cellSize() / 2.0F;
    }

    public Drawable getDrawable() {
        return this.icon;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Clearing the drawable after super.dispose still triggers updateLayout.
        this.setDrawable(null);
    }
}

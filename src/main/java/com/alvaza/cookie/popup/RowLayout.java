/*
 * Draws two drawables that overlap by baseSize and reports slot centres laid over them. When
 * unswapped, second sits above first. When swapped, second sits to the right of first, and the
 * drawables' heights are laid along x. setItems must run first: it dereferences both drawables,
 * stores their sizes and sets the padding. columnX and rowY read the slot tables, using even
 * entries for columns and odd entries for rows. They add half of rowSize and multiply by scale,
 * and any index above 5 returns 0.
 */
package com.alvaza.cookie.popup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.alvaza.cookie.drawing.Drawable;

public class RowLayout extends Widget {
    private Drawable first;
    private Drawable second;
    private float firstY;
    private float firstTop;
    private float secondY;
    private float secondTop;
    private float scale;
    private boolean swapped;
    private float[] firstXs;
    private float[] slotXs;
    private float[] slotYs;
    private final float baseSize;
    private final float rowSize;

    public RowLayout() {
        this.firstXs = new float[]{75.0F, 152.0F, 231.0F, 306.0F, 382.0F};
        this.slotXs = new float[]{0.0F, 34.0F, 77.0F, 29.0F, 154.0F, 51.0F, 231.0F, 34.0F, 308.0F, 27.0F, 384.0F, 41.0F};
        this.slotYs = new float[]{46.0F, 6.0F, 2.0F, 87.0F, 30.0F, 169.0F, 46.0F, 251.0F, 2.0F, 333.0F, 30.0F, 415.0F};
        this.baseSize = 25.0F;
        this.rowSize = 73.0F;
    }

    public float columnX(int column) {
        // Example, unswapped column 1: (77 + 36.5) times scale.
        return column > 5?0.0F:(this.swapped?(this.slotYs[column * 2] + this.rowSize / 2.0F + (this.firstY - this.baseSize)) * this.scale:(this.slotXs[column * 2] + this.rowSize / 2.0F) * this.scale);
    }

    @Override
    protected void drawContent(com.badlogic.gdx.graphics.Camera batch, SpriteBatch sprites, float parentAlpha, Rectangle parentOffset, float scale, float objectWidth) {
        super.drawContent(batch, sprites, parentAlpha, parentOffset, scale, objectWidth);
        // Space left inside the margins, used as the drawn width or height.
        float paddingW = this.getWidth() - this.getMarginLeft() - this.getMarginRight();
        float paddingH = this.getHeight() - this.getMarginTop() - this.getMarginBottom();
        // second is drawn before first, so first covers the overlap.
        if(this.second != null) {
            if(this.swapped) {
                this.second.draw(sprites, this.getMarginLeft() + (this.firstY - this.baseSize) * this.scale + scale, this.getMarginBottom() + objectWidth, this.scale * this.secondY, paddingH);
            } else {
                this.second.draw(sprites, this.getMarginLeft() + scale, this.getMarginBottom() + (this.firstTop - this.baseSize) * this.scale + objectWidth, paddingW, this.secondTop * this.scale);
            }
        }

        if(this.first != null) {
            if(this.swapped) {
                this.first.draw(sprites, this.getMarginLeft() + scale, this.getMarginBottom() + objectWidth, this.scale * this.firstY, paddingH);
            } else {
                this.first.draw(sprites, this.getMarginLeft() + scale, this.getMarginBottom() + objectWidth, paddingW, this.firstTop * this.scale);
            }
        }

    }

    public float rowY(int row) {
        // Example, unswapped row 1: (29 + firstTop - 25 + 36.5) times scale, so rows shift with
        // the first drawable's height.
        return row > 5?0.0F:(this.swapped?(this.slotYs[row * 2 + 1] + this.rowSize / 2.0F) * this.scale:(this.slotXs[row * 2 + 1] + (this.firstTop - this.baseSize) + this.rowSize / 2.0F) * this.scale);
    }

    public void setItems(Drawable first, Drawable second, float scale, boolean swapped) {
        this.first = first;
        this.second = second;
        this.scale = scale;
        this.swapped = swapped;
        if(swapped) {
            this.firstTop = first.getWidth();
            this.firstY = first.getHeight();
            this.secondY = second.getHeight();
            // Example: heights 100 and 80 at scale 1 give a width of 155, with the 25 overlap
            // counted once.
            this.setPadding((this.firstY + this.secondY - this.baseSize) * scale, this.firstTop * scale);
        } else {
            this.firstY = first.getWidth();
            this.firstTop = first.getHeight();
            this.secondTop = second.getHeight();
            this.setPadding(this.firstY * scale, (this.firstTop + this.secondTop - this.baseSize) * scale);
        }

    }

    public float getSpacing() {
        // Half of rowSize times scale, the same term that columnX and rowY add.
        return this.rowSize / 2.0F * this.scale;
    }
}

/*
 * Draws a stretched nine-patch, or an optional overlay texture at its natural size when the target
 * rectangle fits inside it, with a flip flag changing where the overlay is anchored.
 */
package com.alvaza.cookie.drawing;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class FallbackDrawable implements Drawable {
    private NinePatch region;
    private TextureRegion overlay;
    private boolean flipped;

    public FallbackDrawable(NinePatch region) {
        // Without an overlay, draw always stretches the nine-patch.
        this(region, null);
    }

    public FallbackDrawable(NinePatch region, TextureRegion overlay) {
        this.region = region;
        this.overlay = overlay;
        setFlipped(false);
    }

    // Uses the overlay at its own size when the target fits inside it, otherwise stretches the region
    @Override
    public void draw(SpriteBatch batch, float x, float y, float width, float height) {
        if (overlay != null) {
            float overlayWidth = overlay.getRegionWidth(), overlayHeight = overlay.getRegionHeight();
            // Both dimensions must fit, so one oversized dimension falls back to the nine-patch.
            if (width <= overlayWidth && height <= overlayHeight) {
                if (isFlipped()) {
                    // Flipped lines up the overlay's top with the target's top: y=100, height=20
                    // and an overlay 32 tall draws from 88 to 120.
                    batch.draw(overlay, x, y + height - overlayHeight, overlayWidth, overlayHeight);
                } else {
                    batch.draw(overlay, x, y, overlayWidth, overlayHeight);
                }
            } else {
                region.draw(batch, x, y, width, height);
            }
        } else {
            region.draw(batch, x, y, width, height);
        }
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public boolean isFlipped() {
        return flipped;
    }

    /**
     * Reports 0 for both sizes whatever the nine-patch or overlay dimensions are.
     */
    @Override
    public float getWidth() {
        return 0;
    }

    @Override
    public float getHeight() {
        return 0;
    }
}

/*
 * Draws an integer as a row of digit sprites, each taken from the atlas at baseIndex plus the
 * digit. init stores the font, scale and base index and computes the digits and their widths.
 * setValue recomputes them only when the value changes, and it reuses arrays whose length still
 * fits. Each digit is drawn scale tall with its region's aspect ratio kept, and the padding is set
 * to the summed width by scale.
 */
package com.alvaza.cookie.popup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.alvaza.cookie.assets.AssetProvider;

public class NumberLabel extends Widget {
    /**
     * Starts at -1, so the first setValue with any other value computes the digits.
     */
    private int value = -1;
    private int[] digits;
    private float[] widths;
    private int baseIndex;
    private float scale;
    private AssetProvider font;

    public NumberLabel() {
    }

    @Override
    protected void drawContent(com.badlogic.gdx.graphics.Camera batch, SpriteBatch sprites, float parentAlpha, Rectangle parentOffset, float scale, float objectWidth) {
        super.drawContent(batch, sprites, parentAlpha, parentOffset, scale, objectWidth);
        // Nothing is drawn until init or setValue has supplied digits and a font.
        if(this.digits == null || this.font == null) {
            return;
        }

        float x = this.getMarginLeft() + scale;
        float y = this.getMarginBottom() + objectWidth;

        for(int i = 0; i < this.digits.length; ++i) {
            // The scale field is the digit height; the scale parameter is only an x shift here.
            sprites.draw(this.font.getRegion(this.baseIndex + this.digits[i]), x, y, this.widths[i], this.scale);
            x += this.widths[i];
        }

    }

    public void setValue(AssetProvider font, int value) {
        if(this.value != value) {
            this.value = value;
            int size = Integer.toString(value).length();
            this.font = font;
            if(this.digits == null || this.digits.length != size) {
                this.digits = new int[size];
            }

            if(this.widths == null || this.widths.length != size) {
                this.widths = new float[size];
            }

            float totalWidth = 0.0F;
            int remainder = value;

            // Digits are filled from the right, so 307 gives digits 3, 0, 7.
            for(int i = size - 1; i >= 0; --i) {
                this.digits[i] = remainder % 10;
                com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion sprite = font.getRegion(this.baseIndex + this.digits[i]);
                // Example: scale 40 and a 20 by 40 region give a width of 20.
                this.widths[i] = this.scale * sprite.getRegionWidth() / sprite.getRegionHeight();
                totalWidth += this.widths[i];
                remainder = remainder / 10;
            }

            this.setPadding(totalWidth, this.scale);
        }
    }

    public void init(AssetProvider font, int value, float scale, int baseIndex) {
        this.value = value;
        int size = Integer.toString(value).length();
        this.baseIndex = baseIndex;
        this.scale = scale;
        this.font = font;
        this.digits = new int[size];
        this.widths = new float[size];
        float totalWidth = 0.0F;
        int remainder = value;

        for(int i = size - 1; i >= 0; --i) {
            this.digits[i] = remainder % 10;
            com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion sprite = font.getRegion(this.digits[i] + baseIndex);
            this.widths[i] = scale * sprite.getRegionWidth() / sprite.getRegionHeight();
            totalWidth += this.widths[i];
            remainder = remainder / 10;
        }

        this.setPadding(totalWidth, scale);
    }
}

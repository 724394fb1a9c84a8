/*
 * A widget that draws a base image, an overlay picked by the current index, and three dots that
 * each turn on once the index reaches its threshold. setImages must run before progress updates,
 * because it sets the maximum index and the thresholds to max, max minus 3 and max minus 6.
 * updateFromProgress maps a progress value onto an index by linear interpolation between tick
 * values. The dots array needs six drawables, an off and on pair for each of the three positions.
 */
package com.alvaza.cookie.popup;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.alvaza.cookie.drawing.Drawable;

public class StepIndicator extends Widget {
	private Drawable[] images;
	private Drawable[] dots;
	/**
	 * Three x,y centre pairs in a 257-unit layout space, scaled to the drawn size.
	 */
	private float[] dotPositions = new float[] { 137, 235, 205, 204, 237, 143 };
	private float layoutSize = 257;
	private int maxIndex;
	private int[] thresholds;
	private int index;
	public void setIndex(int value) {
		index = value;
	}
	/**
	 * Ticks are indexed alongside the three thresholds, so they can hold at most three entries.
	 * For example, ticks of 10, 20 and 30 with thresholds 3, 6 and 9 and a progress of 15 stop at
	 * i=1 and give 3*5/10+3 = 4 in integer arithmetic; a progress of 30 or more gives maxIndex.
	 */
	public void updateFromProgress(int progress, int[] ticks) {
		int i = 0;
		// assume ticks starts increasing
		int value = maxIndex;
		// Counts the ticks that progress has already reached.
		for (; i < ticks.length && progress >= ticks[i]; i++);
		if (i == ticks.length) {
			// past the last tick the value stays at the maximum
		} else {
			int levelValue = ticks[i];
			int levelBefore = i > 0 ? ticks[i - 1] : 0;
			int levelRange = levelValue - levelBefore;
			int valueBefore = i > 0 ? thresholds[i - 1] : 0;
			int valueDiff = thresholds[i] - valueBefore;
			// Equal neighbouring ticks give a zero range, so the threshold is used directly
			// instead of dividing by zero.
			value = levelRange > 0 ? valueDiff * (progress - levelBefore) / levelRange + valueBefore : thresholds[i];
		}
		// Clamps the index so it never goes above the last image.
		setIndex(value > maxIndex ? maxIndex : value);
	}
  @Override
  protected void drawContent(Camera graphics, SpriteBatch batch, float parentAlpha,
      Rectangle matrix, float parentX, float parentY) {
    super.drawContent(graphics, batch, parentAlpha, matrix, parentX, parentY);
    
    // The inner size excludes the margins, and both images and dot positions are scaled to it.
    float w = getWidth() - getMarginLeft() - getMarginRight();
    float h = getHeight() - getMarginTop() - getMarginBottom();

    if (images != null && images.length > 0) {
      images[0].draw(batch, getMarginLeft() + parentX, getMarginBottom() + parentY, w, h);
      // At index 0, or at an index beyond the images, only the base image is drawn.
      if (index > 0 && index < images.length) {
        float offsetX = 8 * w / images[0].getWidth();
        float offsetY = 8 * w / images[0].getWidth();
        
        
        // The overlay keeps its size ratio to the base image and is placed against the top-right
        // corner, inset by 8 base-image units scaled to the drawn width.
        float left = w * images[index].getWidth() / images[0].getWidth() + offsetX;
        float top = h * images[index].getHeight() / images[0].getHeight() + offsetY;
        images[index].draw(batch, getMarginLeft() + w - left + parentX, getMarginBottom() + h - top + parentY, w
            * images[index].getWidth() / images[0].getWidth(), h
            * images[index].getHeight() / images[0].getHeight());
      }
    }
    // dots[2i] is the off image and dots[2i+1] the on image; each is drawn 96 units square and
    // centred on its scaled position.
    for (int i = 0; i < 3; i++) {
      // 0 - no, 1 - yes
      dots[(index >= thresholds[i] ? 1 : 0) + i * 2].draw(batch, getMarginLeft()
          + dotPositions[i * 2] * w / layoutSize - 96 / 2 + parentX,
          getMarginBottom() + dotPositions[i * 2 + 1] * h / layoutSize - 96 / 2 + parentY, 96,
          96);
    }
  }

  public StepIndicator() {
    // The thresholds stay at zero until setImages runs, so every dot draws as on before that.
    thresholds = new int[3];

    setIndex(0);
  }

  public void setDots(Drawable[] dots) {
    this.dots = dots;
  }

  public void setImages(Drawable[] images) {
    // A null or empty array leaves the earlier images and thresholds unchanged.
    if (images == null || images.length <= 0) {
      return;
    }
    maxIndex = images.length - 1;

    // With 10 images the thresholds become 6, 3... in order 3, 6 and 9; with fewer than 7 images
    // the lower thresholds go negative, and those dots always draw as on.
    thresholds[2] = maxIndex;
    thresholds[1] = thresholds[2] - 3;
    thresholds[0] = thresholds[1] - 3;

    this.images = images;
  }
}

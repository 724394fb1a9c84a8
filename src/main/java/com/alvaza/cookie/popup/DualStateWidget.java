/*
 * A toggle widget that draws one of two drawables according to its state and sizes itself to the
 * larger of the two. The create factory makes the second drawable from a single asset and the
 * first from a group of two asset regions. Both drawable setters recompute the padding and layout,
 * so replacing either image resizes the widget. When touch notification changes, any drawable
 * implementing BooleanListener is told the new flag if it matches the checked state and false
 * otherwise.
 */
package com.alvaza.cookie.popup;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.drawing.Drawable;
import com.alvaza.cookie.drawing.DrawableGroup;
import com.alvaza.cookie.drawing.TextureDrawable;
import com.alvaza.cookie.drawing.WrappedTextureDrawable;

/**
 * A widget that alternates between two image icons.
 * It will notify a listener when the state changes.
 */
public class DualStateWidget extends ToggleWidget {

	/**
	 * Drawn while the state passed to drawState is false.
	 */
	private Drawable first;
	/**
	 * Drawn while that state is true.
	 */
	private Drawable second;

  private DualStateWidget() {
  }

  /**
   * The second image is asset id alone, while the first layers id and id2 in one group; the
   * initial checked state and the listener are applied last.
   */
  public static DualStateWidget create(AssetProvider assets, boolean state,
		  int id, int id2,
      float offsetX, float offsetY, int origin, int margin, CheckListener listener) {
    DualStateWidget widget = new DualStateWidget();
    widget.setSecond(new WrappedTextureDrawable(assets, id));
    DrawableGroup group = new DrawableGroup();
    group.add(new TextureDrawable(assets.getRegion(id), 0));
    group.add(new TextureDrawable(assets.getRegion(id2), 0));
    
    WrappedTextureDrawable drawable = new WrappedTextureDrawable(group);
    widget.setAllMargins(margin);
    
    widget.setFirst(drawable);
    widget.setOrigin(origin);
    widget.setOffset(offsetX, offsetY);
    widget.setChecked(state);
    widget.setCheckListener(listener);
    return widget;
  }

  /**
   * Padding becomes the larger width and height of the two drawables, so a first image of 40x20
   * and a second of 30x50 give 40x50; with neither set, both stay 0.
   */
  private void updateSize() {
	  float w = 0;
	  float h = 0;
    if (first != null) {
      // Only the first drawable's size is clamped at zero, so a negative size from it cannot
      // shrink the result below zero.
      w = Math.max(0, first.getWidth());
      h = Math.max(0, first.getHeight());
    }
    if (second != null) {
      w = Math.max(w, second.getWidth());
      h = Math.max(h, second.getHeight());
    }
    
    
    setPadX(w);
    setPadY(h);
    updateLayout();
    
  }

  @Override
  public void drawState(Camera graphics, SpriteBatch batch,
      boolean state, float parentX, float parentY) {
	  // A true state selects the second drawable and a false state selects the first.
	  Drawable drawable = state ? getSecond() : getFirst();
	  if (drawable != null) {
          
		  // Both images are stretched to the shared padded size, so the smaller one fills the
		  // larger one's bounds.
		  drawable.draw(batch, getMarginLeft() + parentX, getMarginBottom() + parentY, getPadX(), getPadY());
	   }
  }

  public void setFirst(Drawable first) {
    this.first = first;

    updateSize();
  }

  /**
   * Only the drawable that matches the checked state receives the new flag; the other always
   * receives false.
   */
  @Override
  public void setNotifyOnTouch(boolean notify) {
    super.setNotifyOnTouch(notify);

    if (isChecked()) {
      if (getSecond() instanceof BooleanListener) {
        BooleanListener sl = (BooleanListener) getSecond();
        sl.onChanged(notify);
      }
      if (getFirst() instanceof BooleanListener) {
        BooleanListener fl = (BooleanListener) getFirst();
        fl.onChanged(false);
      }
    } else {
      if (getSecond() instanceof BooleanListener) {
        BooleanListener sl = (BooleanListener) getSecond();
        sl.onChanged(false);
      }
      if (getFirst() instanceof BooleanListener) {
        BooleanListener fl = (BooleanListener) getFirst();
        fl.onChanged(notify);
      }
    }
  }

  public Drawable getFirst() {
    return first;
  }

  public void setSecond(Drawable drawable) {
    second = drawable;

    updateSize();
  }

  public Drawable getSecond() {
    return second;
  }
}

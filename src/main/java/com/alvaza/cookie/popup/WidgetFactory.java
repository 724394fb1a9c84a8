/*
 * Static helpers that pair two drawables into a SwitchDrawable and build option labels that use
 * such a pair as their background. The option label is built on the TextLabel constructor rather
 * than its factories, so the margins, colour and listener come from the arguments here.
 */
package com.alvaza.cookie.popup;

import com.alvaza.cookie.TextureBundle;
import com.alvaza.cookie.drawing.Drawable;
import com.alvaza.cookie.drawing.SwitchDrawable;

/**
 * Helpers for building labels and paired drawables.
 */
public class WidgetFactory {
  
	public static SwitchDrawable createSwitchDrawable(Drawable first,
		      Drawable second) {
		    SwitchDrawable switcher = new SwitchDrawable();
		    // The first drawable becomes primary and the second secondary.
		    switcher.setPrimary(first);
		    switcher.setSecondary(second);
		    return switcher;
		  }
  /**
   * Creates a TextLabel with a paired icon background.
   */
  public static TextLabel createOptionLabel(String text,
      TextureBundle context, com.badlogic.gdx.graphics.Color color,
      float originX, float originY, int origin, float paddingX, float scale, Drawable icon,
      Drawable disabled, TapListener clicker) {
    TextLabel label = new TextLabel(context);
    label.setOrigin(origin);
    label.setTextColor(color);
    label.setText(text);
    // The scale goes through the float setOrigin, which TextLabel pins to 1,1, so it does not
    // change the label.
    label.setOrigin(scale, scale);
    label.setOffset(originX, originY);
    label.setBackground(
        createSwitchDrawable(icon, disabled));
   
    // One padding value is applied to all four margins.
    label.setAllMargins(paddingX);
    
    
    
    label.setTapListener(clicker);
    return label;
  }
}

/*
 * Joins Drawable with BooleanListener, whose onChanged callback SwitchDrawable uses to switch.
 */
package com.alvaza.cookie.drawing;

import com.alvaza.cookie.popup.BooleanListener;

public interface SizedDrawable extends Drawable, BooleanListener {
}

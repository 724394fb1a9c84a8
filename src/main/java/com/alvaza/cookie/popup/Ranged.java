package com.alvaza.cookie.popup;

/**
 * Supplies the lower and upper bounds of a value range.
 */
public interface Ranged {
    public float getMinValue();
    public float getMaxValue();
}

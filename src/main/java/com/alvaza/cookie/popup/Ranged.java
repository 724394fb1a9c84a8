package com.alvaza.cookie.popup;

/**
 * Supplies the point a dialog is anchored at.
 */
public interface Ranged {
    public float getAnchorY();
    public float getAnchorX();
}

/*
 * Tap listener that flips its owning ToggleWidget's checked state on each tap.
 */
package com.alvaza.cookie.popup;

class ToggleTap implements TapListener {
    final ToggleWidget owner;

    ToggleTap(final ToggleWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onTap(final Widget widget) {
        this.owner.toggle();
    }
}

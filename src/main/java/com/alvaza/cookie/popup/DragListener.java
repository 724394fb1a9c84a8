/*
 * Callback that receives per-axis drag deltas with drag start and end flags.
 */
package com.alvaza.cookie.popup;

public interface DragListener {
    void onDrag(final float x, final float y, final boolean started, final boolean ended, final Widget widget);
}

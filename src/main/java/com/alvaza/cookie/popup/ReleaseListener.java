/*
 * Callback that fires on touch-up after a touch-down missed the widget.
 */
package com.alvaza.cookie.popup;

public interface ReleaseListener {
    void onRelease(final Widget widget);
}

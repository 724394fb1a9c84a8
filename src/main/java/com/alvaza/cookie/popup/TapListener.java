/*
 * Callback for a widget tap that passed the widget's throttle interval.
 */
package com.alvaza.cookie.popup;

public interface TapListener
{
    void onTap(final Widget widget);
}

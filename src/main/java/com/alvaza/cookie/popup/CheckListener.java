/*
 * Callback that receives a widget and its new checked state.
 */
package com.alvaza.cookie.popup;

public interface CheckListener
{
    void onCheckChanged(final Widget widget, final boolean checked);
}

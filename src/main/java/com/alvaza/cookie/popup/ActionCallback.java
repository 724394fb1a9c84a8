/*
 * Adapts a TapListener to a ReleaseListener: each release on a widget calls onTap with that
 * widget, as installed by Dialog.addActionListener.
 */
package com.alvaza.cookie.popup;

class ActionCallback implements ReleaseListener {
    final Dialog dialog;
    private final TapListener listener;

    ActionCallback(Dialog dialog, TapListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onRelease(Widget widget) {
        listener.onTap(widget);
    }
}

/*
 * Handles a tap on the left choice button, id idBase: refreshButtons with 1 lights only that
 * button and leaves the other two unlit, then the callback receives 1.
 */
package com.alvaza.cookie.popup;

import com.alvaza.cookie.assets.AssetProvider;

class FirstOptionListener implements TapListener {
    private final int index;
    private final Container container;
    private final IntListener callback;
    private final AssetProvider assets;

    FirstOptionListener(AssetProvider assets, Container container, int base, IntListener listener) {
        this.assets = assets;
        this.container = container;
        this.index = base;
        this.callback = listener;
    }

    @Override
    public void onTap(Widget widget) {
        DialogFactory.refreshButtons(assets, container, index, 1);
        callback.onValue(1);
    }
}

/*
 * Callback that delivers a single int value to its listener.
 */
package com.alvaza.cookie.popup;

public interface IntListener {
    public void onValue(int value);
}

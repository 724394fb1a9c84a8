/*
 * Boolean change callback; Icon forwards notify-on-touch state to drawables implementing it.
 */
package com.alvaza.cookie.popup;

public interface BooleanListener {
    public void onChanged(boolean value);
}

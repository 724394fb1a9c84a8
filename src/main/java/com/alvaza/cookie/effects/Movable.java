package com.alvaza.cookie.effects;

import com.alvaza.cookie.Layer;

/**
 * beforeDraw in PositionedEffect casts layers to this type.
 */
public interface Movable extends Layer {
    void setX(float x);
    void setY(float y);
}

package com.alvaza.cookie.assets;

import com.badlogic.gdx.b.a_2;
import com.badlogic.gdx.b.c;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.g2d.v;
import com.badlogic.gdx.graphics.g2d.x;
import com.alvaza.cookie.TextureBundle;

/**
 * Storage for preloaded assets (textures, sprites..)
 * 
 */
public interface AssetProvider {
    /**
     * Only the first load of a slot sets looping; later calls for a loaded slot change nothing.
     */
    void loadMusic(int i, String file, boolean playRepeat);
    void toggleBackground(int i, boolean next);
    void loadNinePatchRange(int first, int last);
    /**
     * Half-open range: loads indexes first to last - 1 from the given atlas.
     */
    void loadBlockRange(int first, int last, int atlas);
    void loadSound(int i, String file);
    void createSprite(int i, int texture);    
    void loadAtlas(int i);
    v getAtlas(int i);
    void unloadAtlas(int atlasId);
    x getRegion(int i);
    void loadNinePatch(int i);
    h getNinePatch(int i);
    void loadFont(int i);
    TextureBundle getFont(int i);
    c getSound(int i);
    a_2 getMusic(int i);
}

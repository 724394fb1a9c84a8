/*
 * A slot-based contract for loading, unloading and looking up atlases, regions, nine-patches,
 * fonts and audio by integer id, which AssetCache implements. Each getter returns what the
 * matching load stored under that id. Code that holds only this type can't reach getSprite,
 * releaseSprite or loadTexture.
 */
package com.alvaza.cookie.assets;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.alvaza.cookie.TextureBundle;

/**
 * Storage for preloaded assets (textures, sprites..)
 * 
 */
public interface AssetProvider {
    void loadMusic(int i, String file, boolean playRepeat);
    void toggleBackground(int i, boolean menu);
    void loadNinePatchRange(int first, int last);
    void loadBlockRange(int first, int last, int atlas);
    void loadSound(int i, String file);
    void createSprite(int i, int texture);    
    void loadAtlas(int i);
    TextureAtlas getAtlas(int i);
    void unloadAtlas(int atlasId);
    AtlasRegion getRegion(int i);
    void loadNinePatch(int i);
    NinePatch getNinePatch(int i);
    void loadFont(int i);
    TextureBundle getFont(int i);
    Sound getSound(int i);
    Music getMusic(int i);
}

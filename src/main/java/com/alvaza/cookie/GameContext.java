package com.alvaza.cookie;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.board.LevelManager;

/**
 * A context provided to game screens.
 */
public interface GameContext {

    /**
     * Sizes from getWidth and getHeight are virtual units with the shorter side at 1080; getFps
     * returns -1 before any frame is sampled.
     */
    public void renderLoading(com.badlogic.gdx.graphics.Camera camera, SpriteBatch batch, float delta);

    public void setRatePending(boolean pending);
    
    public void setScreen(String name);
            
    public int getFps();
            
    public float getWidth();
    
    public float getHeight();
   
    public float getScale();
    
    public SpriteBatch getBatch();

    public OrthographicCamera getCamera();

    public GameHost getGameHost();
    
    public TextProvider getTexts();
    
    public TweenManager getClock();
    
    public boolean isLandscape();
    
    public boolean isRatePending();
    
    public AssetProvider getAssets();

    public LevelManager getLevels();

    public SoundManager getAudio();

    /**
     * Height of the bar kept free at the bottom of the screen, in virtual units; dialogs centre
     * in the area above it.
     */
    public float getBarHeight();

    /**
     * The window's size in pixels, not virtual units.
     */
    public float getScreenWidth();

    public float getScreenHeight();

    /**
     * The player's settings: sound, music, background.
     */
    public com.alvaza.cookie.data.Settings getSettings();
}

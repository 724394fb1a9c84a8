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
    public void render(com.badlogic.gdx.graphics.Camera camera, SpriteBatch batch, float delta);

    public void setPaused(boolean paused);
    
    public void goToScreen(String name);
            
    public int getFps();
            
    public float getWidth();
    
    public float getHeight();
   
    public float getScale();
    
    public SpriteBatch getBatch();

    public OrthographicCamera getCamera();

    public GameHost getHost();
    
    public TextProvider getTexts();
    
    public TweenManager getClock();
    
    public boolean isWide();
    
    public boolean isPaused();
    
    public AssetProvider getLayers();

    public LevelManager getProfile();

    public SoundManager getHud();
}

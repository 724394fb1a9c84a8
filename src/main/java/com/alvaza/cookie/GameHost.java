package com.alvaza.cookie;

import com.badlogic.gdx.files.FileHandle;
import com.alvaza.cookie.events.EventListener;

/**
 * An interface for an environment executing the app.
 */
public interface GameHost {

	public String getLanguage();

	public void reportScore(int score);

	public void saveImage(FileHandle fileHandle, com.badlogic.gdx.graphics.Pixmap pixmap);

	/**
	 * GameScreen passes null for some arguments, so implementations must accept null for each
	 * parameter.
	 */
	public void sendMessage(String subject, String message, String info, String reportFile);

	public void setActive(boolean active);

	public AdService getBilling();

	public GameListener getLevelListener();

	/**
	 * May return null; GameScreen checks before use, as with getListenerRegistry.
	 */
	public EventListener getEventListener();

	public Reporter getReporter();

	public void flush();

	public boolean isOnline();

	public void hideBanner();
	
	public float getDensity();

	public ListenerRegistry getListenerRegistry();

	/**
	 * Opens the game's page in the app store, to rate it.
	 */
	public void openStorePage();
}

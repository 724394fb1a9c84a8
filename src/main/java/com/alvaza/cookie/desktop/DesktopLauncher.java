/*
 * Starts the game in a window and serves as both the GameHost that GameScreen is built with and
 * that host's Reporter, so getReporter hands back this same object. Host calls either print, write
 * a file, or return fixed answers: null for billing, both listeners and the listener registry.
 */
package com.alvaza.cookie.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.alvaza.cookie.AdService;
import com.alvaza.cookie.GameHost;
import com.alvaza.cookie.GameListener;
import com.alvaza.cookie.GameScreen;
import com.alvaza.cookie.ListenerRegistry;
import com.alvaza.cookie.Reporter;
import com.alvaza.cookie.events.EventListener;

/**
 * The desktop start: the game in a window. A desktop has no store, so there is no billing and it
 * is never online; what a phone would send or share is printed.
 */
public class DesktopLauncher implements GameHost, Reporter {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Cookie");
		// Width then height, so the window is portrait.
		config.setWindowedMode(540, 960);
		// The launcher itself is the game's host, so GameScreen calls back into this object.
		new Lwjgl3Application(new GameScreen(new DesktopLauncher()), config);
	}

	/**
	 * Only English texts are shipped.
	 */
	@Override
	public String getLanguage() {
		return "en";
	}

	@Override
	public void reportScore(int score) {
		System.out.println("score " + score);
	}

	@Override
	public void saveImage(FileHandle fileHandle, Pixmap pixmap) {
		// The pixmap is written as a PNG to the given handle, as the Android launcher does.
		PixmapIO.writePNG(fileHandle, pixmap);
	}

	@Override
	public void sendMessage(String subject, String message, String info, String reportFile) {
		// Parts are joined by string concatenation, so a null part prints as "null".
		System.out.println("message: " + subject + " | " + message + " | " + info + " | " + reportFile);
	}

	@Override
	public void setActive(boolean active) {
	}

	@Override
	public AdService getBilling() {
		return null;
	}

	@Override
	public GameListener getLevelListener() {
		return null;
	}

	@Override
	public EventListener getEventListener() {
		return null;
	}

	@Override
	public Reporter getReporter() {
		return this;
	}

	@Override
	public void flush() {
	}

	@Override
	public boolean isOnline() {
		return false;
	}

	@Override
	public void hideBanner() {
	}

	@Override
	public float getDensity() {
		// Density comes from libGDX's graphics here, where Android reads the display metrics.
		return Gdx.graphics.getDensity();
	}

	@Override
	public ListenerRegistry getListenerRegistry() {
		// Screens registered by the game go nowhere here; the Android launcher hands them to its
		// callbacks.
		return null;
	}

	@Override
	public void openStorePage() {
		System.out.println("store page");
	}

	@Override
	public void share(String title, String text, String button) {
		System.out.println("share: " + title + " | " + text + " | " + button);
	}

	@Override
	public void trackEvent(int id) {
		System.out.println("event " + id);
	}
}

package com.alvaza.cookie;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.alvaza.cookie.data.BonusData;
import com.alvaza.cookie.data.GameProgress;
import com.alvaza.cookie.data.Settings;

import java.io.File;
import java.nio.file.Files;

/**
 * A headless libGDX for rule tests: Gdx.files reads the shipped data, preferences go to a fresh
 * temporary folder, and the three preference singletons can be read again as on a new start.
 */
public final class Prefs {
	private Prefs() {
	}

	public static void start() throws Exception {
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			File dir = Files.createTempDirectory("cookie-prefs").toFile();
			config.preferencesDirectory = dir.getAbsolutePath() + "/";
			new HeadlessApplication(new ApplicationAdapter() {
			}, config);
		}
		restart();
	}

	/** Drops the singletons and creates them anew from what the preferences hold. */
	public static void restart() throws Exception {
		for (Class<?> c : new Class<?>[] { GameProgress.class, Settings.class, BonusData.class }) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		GameProgress.create();
		Settings.create();
		BonusData.create();
	}
}

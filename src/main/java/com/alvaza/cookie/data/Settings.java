/*
 * Holds audio, background, login, rate-dialog and version settings in one shared instance backed
 * by the "mainpref" Preferences store. The constructor reads each key through private two-argument
 * setters that skip writing. The public one-argument setters always write and flush. create() must
 * run before getInstance returns non-null.
 */
package com.alvaza.cookie.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {
	private static Settings instance = null;
	private boolean music;
	private boolean sound;
	private boolean fbLogin;
	private int bg;
	
	/**
	 * Read by shouldShowRateDialog, which acts only when this is 1.
	 */
	private int rateGame;
	/**
	 * Stored as a millisecond timestamp, compared with System.currentTimeMillis.
	 */
	private long rateDialogTime;
	
	private String version;
	
	private Preferences prefs = Gdx.app.getPreferences("mainpref");
	
	public static synchronized void create() {
		if (instance == null) {
			instance = new Settings();
		}
	}
	
	

	public static Settings getInstance() {
		return instance;
	}
	
	private Settings() {
		setMusic(prefs.getBoolean("music", true), false);
		setSound(prefs.getBoolean("sound", true), false);
		setFbLogin(prefs.getBoolean("fbLogin", false), false);
		setBg(prefs.getInteger("bg", 0), false);
		
		setRateGame(prefs.getInteger("rategame", 0), false);
		setRateDialogTime(prefs.getLong("ratedialogtime", 0L), false);
		
		setVersion(prefs.getString("version", ""), false);
	}
	
	private void setMusic(boolean music, boolean prefsSave) {
		this.music = music;
		if (prefsSave) {
			prefs.putBoolean("music", music);
			prefs.flush();
		}
	}

	private void setSound(boolean sound, boolean prefsSave) {
		this.sound = sound;
		if (prefsSave) {
			prefs.putBoolean("sound", sound);
			prefs.flush();
		}
		
	}

	private void setBg(int bg, boolean prefsSave) {
		this.bg = bg;
		if (prefsSave) {
			prefs.putInteger("bg", bg);
			prefs.flush();
		}
	}

	private void setFbLogin(boolean fbLogin, boolean prefsSave) {
		this.fbLogin = fbLogin;
		if (prefsSave) {
			prefs.putBoolean("fbLogin", fbLogin);
			prefs.flush();
		}
	}

	/**
	 * The public overloads always persist, while the constructor uses the private ones with saving
	 * off.
	 */
	public void setMusic(boolean music) {
		setMusic(music, true);
	}

	public void setBg(int bg) {
		setBg(bg, true);
	}

	public void setSound(boolean sound) {
		setSound(sound, true);
	}

	public boolean getMusic() {
		return music;
	}

	public boolean getSound() {
		return sound;
	}

	public int getBg() {
		return bg;
	}

	public int getRateGame() {
		return rateGame;
	}
	
	public void setRateGame(int rateGame, boolean prefsSave) {
		this.rateGame = rateGame;
		if (prefsSave) {
			prefs.putInteger("rategame", rateGame);
			prefs.flush();
		}
	}

	public void setRateDialogTime(long rateDialogTime, boolean prefsSave) {
		this.rateDialogTime = rateDialogTime;
		if (prefsSave) {
			prefs.putLong("ratedialogtime", rateDialogTime);
			prefs.flush();
		}
	}



	public void setVersion(String version, boolean prefsSave) {
		this.version = version;
		if (prefsSave) {
			prefs.putString("version", version);
			prefs.flush();
		}
	}



	public long getRateDialogTime() {
		return rateDialogTime;
	}
	

	/**
	 * The absolute difference means a stored time in the future also counts by distance. For
	 * example, a value stored four days ago returns true.
	 */
	public boolean shouldShowRateDialog() {
		if (getRateGame() == 1) {
			// three days in milliseconds
			return (Math.abs(System.currentTimeMillis() - getRateDialogTime()) > 259200000L);
		}

		return false;
	}
	
	
}

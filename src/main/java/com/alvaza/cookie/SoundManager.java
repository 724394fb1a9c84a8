/*
 * Maps 24 sound slots and 2 music slots to asset paths, loads them through the game's assets and
 * plays sounds in batches. Callers only record requests, through requestSound (a count per index)
 * or setPendingSound (one index). playQueuedSounds then plays each requested index once. Indices 8
 * and 9 (win.ogg and lose.ogg) take over: they clear all counts and the pending index, stop both
 * tracks and play alone. Music slot 0 is the game track and slot 1 the menu track, and updateMusic
 * switches between them when the music setting is on.
 */
package com.alvaza.cookie;

import com.badlogic.gdx.audio.Sound;
import com.alvaza.cookie.data.Settings;

public class SoundManager {
	private String[] soundPaths;
	private String[] musicPaths;
	private GameContext game;
	/**
	 * Request count per sound index. Playing only checks for a count above zero, so three requests
	 * still give one play per playQueuedSounds call.
	 */
	private int[] playCounts;
	/**
	 * One index that is added to playCounts at the next playQueuedSounds, unless a win or lose
	 * sound is queued; -1 means none.
	 */
	private int pendingSound;

	public SoundManager(GameContext game) {
		this.game = game;
		this.soundPaths = new String[24];
		this.playCounts = new int[24];
		// No sound is pending until one is set.
		this.pendingSound = -1;
		this.soundPaths[0] = "data/sounds/button.ogg";
		this.soundPaths[1] = "data/sounds/swap_gems.ogg";
		this.soundPaths[2] = "data/sounds/wrong_swap.ogg";
		this.soundPaths[3] = "data/sounds/new_gems.ogg";
		this.soundPaths[4] = "data/sounds/spider_move.ogg";
		this.soundPaths[5] = "data/sounds/spider_destroyed.ogg";
		this.soundPaths[6] = "data/sounds/ladybug.ogg";
		this.soundPaths[7] = "data/sounds/disappearance.ogg";
		this.soundPaths[8] = "data/sounds/win.ogg";
		this.soundPaths[9] = "data/sounds/lose.ogg";
		this.soundPaths[10] = "data/sounds/spider_web_destroyed.ogg";
		this.soundPaths[11] = "data/sounds/stone_brake.ogg";
		this.soundPaths[12] = "data/sounds/wood_brake.ogg";
		this.soundPaths[13] = "data/sounds/spoon.ogg";
		this.soundPaths[14] = "data/sounds/booster_extra_turn.ogg";
		this.soundPaths[15] = "data/sounds/line_all_colors.ogg";
		this.soundPaths[16] = "data/sounds/bonus_ready.ogg";
		this.soundPaths[17] = "data/sounds/line_1.ogg";
		this.soundPaths[18] = "data/sounds/line_3.ogg";
		this.soundPaths[19] = "data/sounds/spider_web.ogg";
		this.soundPaths[20] = "data/sounds/coins.ogg";
		this.soundPaths[21] = "data/sounds/pay.ogg";
		this.soundPaths[22] = "data/sounds/boosters.ogg";
		this.soundPaths[23] = "data/sounds/ice.ogg";
		this.musicPaths = new String[2];
		this.musicPaths[0] = "data/sounds/background.ogg";
		this.musicPaths[1] = "data/sounds/menu.ogg";
	}

	/**
	 * A null sound (not loaded) is skipped without a message, and an exception from play is
	 * printed and swallowed, so one bad sound never stops the rest of the batch.
	 */
	private void playSoundNow(int index) {
		SaveUtils.log("playSound " + index);
		Sound sound = game.getAssets().getSound(index);
		if (sound != null) {
			SaveUtils.log("playSoundReal " + index);
			try {
				sound.play();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void stopMusic() {
		com.badlogic.gdx.audio.Music music = game.getAssets().getMusic(0);
		if (music != null) {
			music.stop();
		}
		com.badlogic.gdx.audio.Music menuMusic = game.getAssets().getMusic(1);
		if (menuMusic != null) {
			menuMusic.stop();
		}
	}

	/**
	 * The index must be 0 to 23 or the array access throws; a slot with a null path is skipped.
	 */
	public void loadSound(int index) {
		if (soundPaths[index] != null) {
			game.getAssets().loadSound(index, soundPaths[index]);
		}
	}

	public void loadAll(boolean inMenu) {
		for (int i = 0; i < 24; ++i) {
			loadSound(i);
		}
		// Read before loading, so music starts only when track 0 was not yet available from the
		// assets; later calls leave playback as it is.
		boolean startMusic = game.getAssets().getMusic(0) == null;
		for (int i = 0; i < 2; ++i) {
			loadMusic(i);
		}
		if (startMusic) {
			updateMusic(inMenu);
		}
	}

	public void resetPlayCounts() {
		for (int i = 0; i < playCounts.length; ++i) {
			playCounts[i] = 0;
		}
	}

	public void loadMusic(int index) {
		if (musicPaths[index] != null) {
			game.getAssets().loadMusic(index, musicPaths[index], true);
		}
	}

	public void updateMusic(boolean inMenu) {
		// Starts the screen's track when music is on; a switch goes through playMusic, which also stops it.
		if (Settings.getInstance().getMusic()) {
			try {
				com.badlogic.gdx.audio.Music music = game.getAssets().getMusic(0);
				com.badlogic.gdx.audio.Music menuMusic = game.getAssets().getMusic(1);
				if (inMenu) {
					if (music != null && music.isPlaying()) {
						music.stop();
					}
					if (menuMusic != null) {
						menuMusic.play();
					}
				} else {
					if (menuMusic != null && menuMusic.isPlaying()) {
						menuMusic.stop();
					}
					if (music != null) {
						music.play();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void playQueuedSounds() {
		if (Settings.getInstance().getSound()) {
			// Win is checked before lose, so when both are queued only sound 8 plays and the lose
			// request is cleared with the rest.
			if (this.playCounts[8] > 0) {
				this.pendingSound = -1;
				resetPlayCounts();
				stopMusic();
				playSoundNow(8);
			} else if (this.playCounts[9] > 0) {
				this.pendingSound = -1;
				resetPlayCounts();
				stopMusic();
				playSoundNow(9);
			} else {
				// The pending index is folded in only here, after the win/lose check, so a win or
				// lose drops it.
				if (this.pendingSound >= 0 && this.pendingSound < this.playCounts.length) {
					this.playCounts[this.pendingSound]++;
					this.pendingSound = -1;
				}
				// Counts are not cleared on this path, so an index keeps playing on every call
				// until resetPlayCounts runs.
				for (int i = 0; i < this.playCounts.length; ++i) {
					if (this.playCounts[i] > 0) {
						playSoundNow(i);
					}
				}
			}
		}
	}

	/**
	 * Out-of-range indices are ignored without a message.
	 */
	public void requestSound(int index) {
		if (index >= 0 && index < this.playCounts.length) {
			this.playCounts[index]++;
			SaveUtils.log("addWantToPlay " + index);
		}
	}

	/**
	 * With music off, both tracks are stopped, including one already playing.
	 */
	public void playMusic(boolean inMenu) {
		if (Settings.getInstance().getMusic()) {
			updateMusic(inMenu);
		} else {
			stopMusic();
		}
	}

	/**
	 * Only one index can be pending; a second call replaces the first, and an out-of-range index
	 * leaves it unchanged.
	 */
	public void setPendingSound(int index) {
		if (index >= 0 && index < this.playCounts.length) {
			this.pendingSound = index;
		}
	}
}

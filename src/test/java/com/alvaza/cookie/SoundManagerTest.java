/*
 * Tests SoundManager against proxy fakes rather than real audio. setUp starts headless preferences
 * with sound and music on, and hands SoundManager a fake context whose only answer is a fake asset
 * provider. Each fake Sound records "sound i" in heard on any call, and each fake Music i keeps
 * playing[i] through play, stop and isPlaying.
 */
package com.alvaza.cookie;

import static org.junit.Assert.*;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.alvaza.cookie.assets.AssetProvider;
import com.alvaza.cookie.data.Settings;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The sound and music switches as SoundManager obeys them, heard through the assets it plays. */
public class SoundManagerTest {
	final List<String> heard = new ArrayList<>();
	/**
	 * Indexed by the number passed to getMusic; the tests use tracks 0 and 1.
	 */
	final boolean[] playing = new boolean[2];
	SoundManager sounds;

	/**
	 * Every call on the returned proxy goes to h, which picks the answer by method name.
	 */
	@SuppressWarnings("unchecked")
	static <T> T fake(Class<T> type, java.lang.reflect.InvocationHandler h) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, h);
	}

	@Before
	public void setUp() throws Exception {
		Prefs.start();
		Settings.getInstance().setSound(true);
		Settings.getInstance().setMusic(true);
		// Each getSound or getMusic call makes a new fake, but all of them write to the same heard
		// and playing.
		AssetProvider assets = fake(AssetProvider.class, (p, m, a) -> {
			if (m.getName().equals("getSound")) {
				int i = (Integer) a[0];
				return fake(Sound.class, (p2, m2, a2) -> {
					heard.add("sound " + i);
					return 0L;
				});
			}
			if (m.getName().equals("getMusic")) {
				int i = (Integer) a[0];
				return fake(Music.class, (p2, m2, a2) -> {
					if (m2.getName().equals("play"))
						playing[i] = true;
					if (m2.getName().equals("stop"))
						playing[i] = false;
					return m2.getName().equals("isPlaying") ? playing[i] : null;
				});
			}
			return null;
		});
		sounds = new SoundManager(fake(GameContext.class, (p, m, a) -> m.getName().equals("getAssets") ? assets : null));
	}

	@Test
	public void requestedSoundsPlayOncePerFrameOnlyWhileSoundIsOn() {
		sounds.requestSound(1);
		sounds.requestSound(1);
		sounds.requestSound(7);
		sounds.playQueuedSounds();
		assertEquals(List.of("sound 1", "sound 7"), heard);
		Settings.getInstance().setSound(false);
		// Resetting the counts first means the size staying at 2 comes from sound being off, not
		// from the once-per-frame limit.
		sounds.resetPlayCounts();
		sounds.requestSound(1);
		sounds.playQueuedSounds();
		assertEquals(2, heard.size());
	}

	@Test
	public void aWinStopsTheMusicAndPlaysAlone() {
		sounds.updateMusic(false);
		assertTrue(playing[0]);
		// Sound 3 is queued before 8 in the same frame, yet only 8 is heard and track 0 stops.
		sounds.requestSound(3);
		sounds.requestSound(8);
		sounds.playQueuedSounds();
		assertEquals(List.of("sound 8"), heard);
		assertFalse(playing[0]);
	}

	@Test
	public void eachScreenHasItsTrackAndMusicOffPlaysNone() {
		// true picks track 1 and false picks track 0, and switching stops the other track.
		sounds.updateMusic(true);
		assertTrue(playing[1]);
		sounds.updateMusic(false);
		assertTrue(playing[0]);
		assertFalse(playing[1]);
		Settings.getInstance().setMusic(false);
		sounds.playMusic(true);
		assertFalse(playing[0] || playing[1]);
	}
}

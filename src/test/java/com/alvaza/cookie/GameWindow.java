package com.alvaza.cookie;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.alvaza.cookie.desktop.DesktopLauncher;
import com.alvaza.cookie.game.BaseState;
import com.alvaza.cookie.popup.Dialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the game as the desktop start does, in a window on a thread of its own, with touches
 * scripted frame by frame in virtual (1080-wide) coordinates. Preferences go to a temporary folder.
 */
public final class GameWindow {
	public static GameScreen game;
	/** What the host was asked to send, share or open, as "kind: text". */
	public static final java.util.List<String> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
	private static Thread thread;
	private static final ArrayDeque<int[]> touches = new ArrayDeque<>();
	private static int[] current;

	private GameWindow() {
	}

	public static void start() throws Exception {
		File prefs = java.nio.file.Files.createTempDirectory("cookie-prefs").toFile();
		new File("candygamesave.dat").delete();
		game = new GameScreen(new DesktopLauncher() {
			@Override
			public void sendMessage(String subject, String message, String info, String reportFile) {
				sent.add("message: " + message);
			}

			@Override
			public void share(String title, String text, String button) {
				sent.add("share: " + text);
			}
		});
		CountDownLatch created = new CountDownLatch(1);
		thread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(540, 960);
			config.setPreferencesConfig(prefs.getAbsolutePath(), Files.FileType.Absolute);
			config.setInitialVisible(true);
			new Lwjgl3Application(game, config) {
				@Override
				public Lwjgl3Input createInput(Lwjgl3Window window) {
					created.countDown();
					return new ScriptedInput(window);
				}
			};
		}, "game");
		thread.setDaemon(true);
		thread.start();
		created.await(30, TimeUnit.SECONDS);
		frames(2);
	}

	/** Runs code on the game's thread between two frames and returns its result. */
	public static <T> T run(Callable<T> code) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result.set(code.call());
			} catch (Exception e) {
				error.set(e);
			}
			done.countDown();
		});
		if (!done.await(30, TimeUnit.SECONDS))
			throw new IllegalStateException("the game thread did not answer");
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	/** Waits until the game has drawn n more frames. */
	public static void frames(int n) throws Exception {
		for (int i = 0; i < n; i++)
			run(() -> null);
	}

	/** Waits, at most 20 seconds whatever the frame rate, until the condition holds. */
	public static void until(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!run(condition))
			if (System.currentTimeMillis() > end)
				throw new AssertionError(what);
	}

	/** Waits until the named screen is shown and loaded. */
	public static BaseState waitForScreen(String name) throws Exception {
		until("screen " + name + " was shown", () -> current() != null && current().getStateName().equals(name) && current().isLoaded());
		return current();
	}

	/** The program closed (its state saved, then changed by closed) and started again. */
	public static void closeAndStartAgain(Runnable closed) throws Exception {
		run(() -> {
			game.pause();
			closed.run();
			game.setScreen("menu");
			return null;
		});
		waitForScreen("menu");
		run(() -> {
			game.resume();
			return null;
		});
	}

	/** Waits until a dialog is on top and has slid in, so that it takes touches where it stands. */
	public static Dialog waitForDialog() throws Exception {
		until("a dialog stands", () -> {
			Dialog top = current().currentDialog();
			return top != null && !top.isFinished() && !game.getClock().containsTarget(top);
		});
		return run(() -> current().currentDialog());
	}

	public static BaseState current() throws Exception {
		Field f = GameScreen.class.getDeclaredField("currentScreen");
		f.setAccessible(true);
		return (BaseState) f.get(game);
	}

	/** A tap at a point given in virtual units: one frame down, one frame released. */
	public static void tap(float x, float y) throws Exception {
		drag(x, y, x, y, 0);
	}

	/** Presses at one point, moves to another over the given frames and lets go there. */
	public static void drag(float x0, float y0, float x1, float y1, int steps) throws Exception {
		float scale = Gdx.graphics.getWidth() / game.getWidth();
		synchronized (touches) {
			touches.add(new int[] { 1, 1, (int) (x0 * scale), (int) (y0 * scale) });
			for (int i = 1; i <= steps; i++)
				touches.add(new int[] { 0, 1, (int) ((x0 + (x1 - x0) * i / steps) * scale), (int) ((y0 + (y1 - y0) * i / steps) * scale) });
			touches.add(new int[] { 0, 0, (int) (x1 * scale), (int) (y1 * scale) });
		}
		until("the touches are played", () -> touches.isEmpty() && current == null);
	}

	/** Waits until the game has closed its window by itself. */
	public static void waitForExit() throws Exception {
		thread.join(30000);
		if (thread.isAlive())
			throw new AssertionError("the game did not exit");
	}

	public static void stop() throws Exception {
		if (!thread.isAlive())
			return;
		run(() -> {
			Gdx.app.exit();
			return null;
		});
	}

	/** The window's input, with scripted touches taking the place of the mouse while they last. */
	static class ScriptedInput extends DefaultLwjgl3Input {
		ScriptedInput(Lwjgl3Window window) {
			super(window);
		}

		@Override
		public void update() {
			super.update();
			synchronized (touches) {
				current = touches.poll();
			}
		}

		@Override
		public boolean justTouched() {
			return current != null ? current[0] == 1 : super.justTouched();
		}

		@Override
		public boolean isTouched(int pointer) {
			return current != null ? current[1] == 1 : super.isTouched(pointer);
		}

		@Override
		public int getX(int pointer) {
			return current != null ? current[2] : super.getX(pointer);
		}

		@Override
		public int getY(int pointer) {
			return current != null ? current[3] : super.getY(pointer);
		}
	}
}

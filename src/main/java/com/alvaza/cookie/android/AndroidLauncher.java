package com.alvaza.cookie.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alvaza.cookie.AdService;
import com.alvaza.cookie.GameHost;
import com.alvaza.cookie.GameListener;
import com.alvaza.cookie.GameScreen;
import com.alvaza.cookie.ListenerRegistry;
import com.alvaza.cookie.Reporter;
import com.alvaza.cookie.events.EventListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.util.Locale;

/**
 * The Android start: the game in a libGDX view, with the store's billing (BillingManager) and what
 * a phone does for the game through intents: the store page, sharing and the support mail.
 */
public class AndroidLauncher extends AndroidApplication implements GameHost, Reporter {
	BillingManager billing;
	LauncherCallbacks callbacks = new NullLauncherCallbacks();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		billing = new BillingManager(this);
		initialize(new GameScreen(this), new AndroidApplicationConfiguration());
	}

	/** The purchase sheet answers here; results billing does not take go on as usual. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!billing.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
			callbacks.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		billing.dispose();
		super.onDestroy();
	}

	boolean isBillingAvailable() {
		return isOnline();
	}

	private void start(Intent intent) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("Candy Cookie", "No app for " + intent);
		}
	}

	/** The phone's language where its texts are shipped, otherwise English. */
	@Override
	public String getLanguage() {
		String language = Locale.getDefault().getLanguage();
		return Gdx.files.internal("data/texts/lang_" + language + ".dat").exists() ? language : "en";
	}

	@Override
	public void reportScore(int score) {
		Log.d("Candy Cookie", "score " + score);
	}

	@Override
	public void saveImage(FileHandle fileHandle, Pixmap pixmap) {
		PixmapIO.writePNG(fileHandle, pixmap);
	}

	/** A mail to write; a report file can't be attached without a content provider, so its path goes in the text. */
	@Override
	public void sendMessage(String subject, String message, String info, String reportFile) {
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { message, info, reportFile })
			if (part != null)
				text.append(part).append('\n');
		start(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, subject)
				.putExtra(Intent.EXTRA_TEXT, text.toString()));
	}

	@Override
	public void setActive(boolean active) {
	}

	@Override
	public AdService getBilling() {
		return billing;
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
		NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	@Override
	public void hideBanner() {
	}

	@Override
	public float getDensity() {
		return getResources().getDisplayMetrics().density;
	}

	@Override
	public ListenerRegistry getListenerRegistry() {
		return callbacks::setListener;
	}

	@Override
	public void openStorePage() {
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	/** The share sheet, titled with the button's text. */
	@Override
	public void share(String title, String text, String button) {
		start(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text), button));
	}

	@Override
	public void trackEvent(int id) {
		Log.d("Candy Cookie", "event " + id);
	}
}

/*
 * Each override here is empty, so the events, cost requests and activity results this
 * LauncherCallbacks receives have no effect.
 */
package com.alvaza.cookie.android;

import android.content.Intent;

import com.alvaza.cookie.Event;

public class NullLauncherCallbacks extends LauncherCallbacks {

	@Override
	public void setListener(Event event) {
	}

	@Override
	public void getSpoonCost() {
	}

	@Override
	public void getMovesCost() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}

package com.alvaza.cookie.android;

import android.content.Intent;

import com.alvaza.cookie.Event;

/**
 * What AndroidLauncher hands on besides its own work: each screen the game registers
 * (setListener) and each activity result that billing did not take. NullLauncherCallbacks does
 * nothing with them.
 */
public abstract class LauncherCallbacks {

	public abstract void setListener(Event event);

	public abstract void getSpoonCost();

	public abstract void getMovesCost();

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}

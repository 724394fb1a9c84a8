package com.alvaza.cookie.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.alvaza.cookie.popup.Dialog;

class PauseOnBackAction implements TweenCallback {

	private final Dialog screen;
	final StateGame owner;

	PauseOnBackAction(StateGame parent, Dialog screenPanel) {
		owner = parent;
		screen = screenPanel;
	}

	@Override
	public void onEvent(int eventType, BaseTween<?> event) {
		// Only COMPLETE and END unpause, and the dialog is marked finished before play
		// resumes.
		if (eventType == COMPLETE || eventType == END) {
			screen.setFinished(true);
			owner.setPaused(false);
		}
	}
}

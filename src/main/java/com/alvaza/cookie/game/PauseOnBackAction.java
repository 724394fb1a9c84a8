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
		// Only event types 8 and 4 unpause, and the dialog is made touchable again before play
		// resumes.
		if (eventType == 8 || eventType == 4) {
			screen.setTouchable(true);
			owner.setPaused(false);
		}
	}
}

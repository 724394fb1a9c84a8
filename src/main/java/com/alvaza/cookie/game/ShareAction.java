/*
 * Holds a title, message and button text, and passes them unchanged to the reporter's share call
 * on each tap.
 */
package com.alvaza.cookie.game;

import com.alvaza.cookie.Reporter;
import com.alvaza.cookie.popup.TapListener;
import com.alvaza.cookie.popup.Widget;

class ShareAction implements TapListener {

	private final Reporter callback;
	private final String title;
	private final String message;
	private final String buttonText;

	ShareAction(Reporter platform, String title, String message, String buttonText) {
		callback = platform;
		this.title = title;
		this.message = message;
		this.buttonText = buttonText;
	}

	@Override
	public void onTap(Widget source) {
		// createRetryDialog builds no action without a reporter, and this check keeps a null one
		// from throwing.
		if (callback != null)
			callback.share(title, message, buttonText);
	}
}

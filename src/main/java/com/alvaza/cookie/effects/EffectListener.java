package com.alvaza.cookie.effects;

/**
 * One variant uses the default colour and the other takes an explicit colour.
 */
public interface EffectListener {
	void showText(int arg1, int arg2, int arg3, String arg4);

	void showColoredText(int arg1, int arg2, int arg3, com.badlogic.gdx.graphics.Color arg4, String arg5);
}

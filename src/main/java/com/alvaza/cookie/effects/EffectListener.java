package com.alvaza.cookie.effects;

/**
 * One variant uses the default colour and the other takes an explicit colour.
 */
public interface EffectListener {
	/**
	 * A board effect at a cell. Board sends kind 0 or 1 for a single or double fill layer hit, 2 for
	 * ice, 3 or 4 for two specials combined (4 when both are colour bombs), 5 for a spider killed,
	 * 6 for a booster and 7 for a colour-break layer; the last argument is the delay in steps. Combo
	 * texts come as kinds 0 to 2 with null instead of a delay.
	 */
	void onEffect(int kind, int x, int y, Integer delay);

	void showColoredText(int points, int x, int y, com.badlogic.gdx.graphics.Color color, String caption);
}

/*
 * Shared libGDX colors, each parsed once from an RRGGBBAA hex string whose last pair is the alpha.
 */
package com.alvaza.cookie;

import com.badlogic.gdx.graphics.Color;

/**
 * A collection of ready colors.
 */
public class Colors {
	public final static Color skyBlue = Color.valueOf("00BFFAFF");
	public final static Color green = Color.valueOf("22FF22FF");
	public final static Color lime = Color.valueOf("a2e14aFF");
	/**
	 * This entry and the next two reuse green's RGB with alpha aa, 88 and 44, so the three differ
	 * only in opacity.
	 */
	public final static Color darkGreen = Color.valueOf("22FF22aa");
	public final static Color transparentGreen = Color.valueOf("22FF2288");
	public final static Color faintGreen = Color.valueOf("22FF2244");
	public final static Color purple = Color.valueOf("822DE2FF");
	public final static Color pink = Color.valueOf("E34B72FF");
	public final static Color magenta = Color.valueOf("ff00ffFF");
	public final static Color gold = Color.valueOf("BFAB73FF");
	public final static Color gray = Color.valueOf("888888FF");
	public final static Color white = Color.WHITE;
	public final static Color cream = Color.valueOf("FFFFDDFF");
	/**
	 * whiteFaint, whiteLight and whiteFainter are plain white with alpha aa, ee and 88.
	 */
	public final static Color whiteFaint = Color.valueOf("FFFFFFaa");
	public final static Color whiteLight = Color.valueOf("FFFFFFee");
	public final static Color whiteFainter = Color.valueOf("FFFFFF88");
	public final static Color yellow = Color.valueOf("F4D227FF");
}

package com.alvaza.cookie.board;

import com.alvaza.cookie.effects.EffectListener;

/**
 * Interface for listening to grid events
 *
 */
public interface BoardListener extends EffectListener, StepListener {

	/**
	 * The two swapped cells, each given as a row and column pair.
	 */
	public void onSwap(int row1, int col1, int row2, int col2);

	/**
	 * Board's name for onProgress: step is a sound slot (4 spider move, 17 line blast...).
	 */
	public default void onSound(int step) {
		onProgress(step);
	}
		
}

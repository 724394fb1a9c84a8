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
		
}

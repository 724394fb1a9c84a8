/*
 * Queues one "break" Action per call, holding the cell position and type, a zero extra value and a
 * null source Cookie.
 */
package com.alvaza.cookie.board;

import com.badlogic.gdx.utils.Array;

public class BreakEmitter {
	private Array sender = new Array();
	
	public void emitBreak(int x, int y, int type) {
		Action action = new Action(null, "break", x, y, type, 0);
		sender.add(action);
	}
		
}

/*
 * Frame counter and dirty mark handed to CellEffectManager.applyState.
 */
package com.alvaza.cookie.effects;

public class FrameState {
	public boolean dirty;
	public int frame;

	public FrameState() {
		this.frame = 0;
		this.dirty = false;
	}
}

/*
 * Holds a value capped at a limit: advance adds to it and clamps at the limit, and isFull reports
 * once the limit is reached; negative amounts can take the value below zero.
 */
package com.alvaza.cookie.util;

//
// Accumulates a value up to a limit.
//
public class ProgressBar {
	private double limit;
	private double value;

	public void advance(double amount) {
		value += amount;

		if (value > limit)
			value = limit;
	}

	public boolean isFull() {
		return value >= limit;
	}

	public void reset() {
		// Starts again at 0 with a limit of 0.3, so advance(0.5) clamps the value to 0.3 and
		// isFull becomes true.
		setRange(0.0, 0.3);

	}

	public void setRange(double initial, double limit) {
		this.value = initial;
		this.limit = limit;
	}
}

package com.alvaza.cookie;

/** An interface to convey a registry of game event listeners.
 */
public interface ListenerRegistry {
	/**
	 * GameScreen registers every screen here when the host supplies a registry.
	 */
	public void register(Event object);
}

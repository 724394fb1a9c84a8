/*
 * Marker type with no methods; screens are registered through ListenerRegistry as Events.
 */
package com.alvaza.cookie;

public interface Event {
}

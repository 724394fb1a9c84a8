package com.alvaza.cookie.events;

/**
 * Marker interface for events.
 * 
 */
public interface EventTag {
}

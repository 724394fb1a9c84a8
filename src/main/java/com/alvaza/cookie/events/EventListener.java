package com.alvaza.cookie.events;

/**
 * Common interface for subscribers to receive events.
 * 
 */
public interface EventListener {
    /**
     * EventTag has no members, so implementations branch on the event's type.
     */
    void handle(EventTag event);
}

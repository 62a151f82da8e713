package com.talvivik.offline.events;

/**
 * Receives the objects posted on the registry it is registered with.
 */
public interface EventListener {
    void onEvent(Object event);
}

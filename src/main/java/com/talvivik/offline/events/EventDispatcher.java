package com.talvivik.offline.events;

/**
 * A channel of its own with the ListenerRegistry2 code: listeners registered here get only the
 * objects posted here.
 */
public final class EventDispatcher extends ListenerRegistry2 {
    private static EventDispatcher instance;

    private EventDispatcher() {
    }

    public static synchronized EventDispatcher getInstance() {
        if (instance == null)
            instance = new EventDispatcher();
        return instance;
    }
}

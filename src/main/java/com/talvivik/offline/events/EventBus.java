package com.talvivik.offline.events;

/**
 * A channel of its own with the ListenerRegistry2 code: listeners registered here get only the
 * objects posted here.
 */
public final class EventBus extends ListenerRegistry2 {
    private static EventBus instance;

    private EventBus() {
    }

    public static synchronized EventBus getInstance() {
        if (instance == null)
            instance = new EventBus();
        return instance;
    }
}

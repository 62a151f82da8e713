package com.talvivik.offline.events;

/**
 * A channel of its own with the ListenerRegistry2 code: listeners registered here get only the
 * objects posted here.
 */
public final class EventBus3 extends ListenerRegistry2 {
    private static EventBus3 instance;

    private EventBus3() {
    }

    public static synchronized EventBus3 getInstance() {
        if (instance == null)
            instance = new EventBus3();
        return instance;
    }
}

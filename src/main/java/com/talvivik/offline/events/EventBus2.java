package com.talvivik.offline.events;

/**
 * A channel of its own with the ListenerRegistry2 code: listeners registered here get only the
 * objects posted here.
 */
public final class EventBus2 extends ListenerRegistry2 {
    private static EventBus2 instance;

    private EventBus2() {
    }

    public static synchronized EventBus2 getInstance() {
        if (instance == null)
            instance = new EventBus2();
        return instance;
    }
}

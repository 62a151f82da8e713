package com.talvivik.offline.bus;

import com.talvivik.offline.events.ListenerRegistry2;

/**
 * A channel of its own with the ListenerRegistry2 code: listeners registered here get only the
 * objects posted here.
 */
public final class EventBus4 extends ListenerRegistry2 {
    private static EventBus4 instance;

    private EventBus4() {
    }

    public static synchronized EventBus4 getInstance() {
        if (instance == null)
            instance = new EventBus4();
        return instance;
    }
}

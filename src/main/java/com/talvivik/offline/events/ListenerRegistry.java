package com.talvivik.offline.events;

/**
 * A channel of its own with the ListenerRegistry2 code: listeners registered here get only the
 * objects posted here.
 */
public final class ListenerRegistry extends ListenerRegistry2 {
    private static ListenerRegistry instance;

    private ListenerRegistry() {
    }

    public static synchronized ListenerRegistry getInstance() {
        if (instance == null)
            instance = new ListenerRegistry();
        return instance;
    }
}

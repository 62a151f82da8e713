package com.talvivik.offline.events;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Passes the app's navigation/analytics events (NavigationEvent from the reward dialogs) to the keyed
 * listeners registered here, on the calling thread. One listener per key and kind.
 */
public final class AnalyticsTracker {
    private static AnalyticsTracker instance;

    private final Map<String, Tracker> trackers = new LinkedHashMap<>();
    private final Map<String, EventListener> listeners = new LinkedHashMap<>();

    private AnalyticsTracker() {
    }

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null)
            instance = new AnalyticsTracker();
        return instance;
    }

    public synchronized void register(String key, Tracker tracker) {
        trackers.put(key, tracker);
    }

    public synchronized void register(String key, EventListener listener) {
        listeners.put(key, listener);
    }

    /**
     * EventListeners get the object itself; Trackers get the event name (NavigationEvent.getName()) and an empty
     * data map.
     */
    public void track(Object event) {
        ArrayList<EventListener> eventListeners;
        ArrayList<Tracker> eventTrackers;
        synchronized (this) {
            eventListeners = new ArrayList<>(listeners.values());
            eventTrackers = new ArrayList<>(trackers.values());
        }
        for (EventListener listener : eventListeners) {
            listener.onEvent(event);
        }
        String name = event instanceof NavigationEvent ? ((NavigationEvent) event).getName() : String.valueOf(event);
        for (Tracker tracker : eventTrackers) {
            tracker.onEvent(name, new HashMap<String, String>());
        }
    }

    public interface Tracker {
        void onEvent(String event, HashMap<String, String> data);
    }
}

package com.talvivik.offline.events;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A channel of keyed listeners. post() hands the object to every listener registered on this
 * channel, on the posting thread; a listener that touches views moves the work to its own
 * handler. One listener per key: registering a key again replaces the earlier listener. The
 * other registries (ListenerRegistry, EventBus, EventBus2, EventBus3, EventDispatcher,
 * bus.EventBus4) are this same code, each with its own instance, so each is its own channel.
 */
public class ListenerRegistry2 {
    private static ListenerRegistry2 instance;

    private final Map<String, EventListener> listeners = new LinkedHashMap<>();
    private final Map<String, Listener> resultListeners = new LinkedHashMap<>();

    protected ListenerRegistry2() {
    }

    public static synchronized ListenerRegistry2 getInstance() {
        if (instance == null)
            instance = new ListenerRegistry2();
        return instance;
    }

    public final synchronized void register(String key, EventListener listener) {
        listeners.put(key, listener);
    }

    /**
     * Removes the listener under key, if it is still the one registered there.
     */
    public final synchronized void unregister(String key, EventListener listener) {
        if (listeners.get(key) == listener) {
            listeners.remove(key);
        }
    }

    public final void addListener(String key, EventListener listener) {
        register(key, listener);
    }

    public final synchronized void addListener(String key, Listener listener) {
        resultListeners.put(key, listener);
    }

    /**
     * Calls onEvent on each EventListener and sendResult(key, event) on each Listener of this
     * channel. The lists are copied first, so a listener may register others while it runs.
     */
    public final void post(Object event) {
        ArrayList<EventListener> eventListeners;
        ArrayList<Map.Entry<String, Listener>> keyedListeners;
        synchronized (this) {
            eventListeners = new ArrayList<>(listeners.values());
            keyedListeners = new ArrayList<>(resultListeners.entrySet());
        }
        for (EventListener listener : eventListeners) {
            listener.onEvent(event);
        }
        for (Map.Entry<String, Listener> entry : keyedListeners) {
            entry.getValue().sendResult(entry.getKey(), event);
        }
    }

    public interface Listener {
        void sendResult(String key, Object event);
    }
}

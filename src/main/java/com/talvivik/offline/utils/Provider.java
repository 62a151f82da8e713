package com.talvivik.offline.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The app's one event bus. Posts are accepted from any thread; a post made off the main thread is
 * handed to the main looper, so subscribers always run on the main thread. Registering an object
 * twice, or unregistering one that is not registered, is ignored.
 */
public class Provider extends Bus {
    private static Provider instance;
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private Context context;
    private String status;

    private Provider() {
        super(ThreadEnforcer.ANY);
    }

    public static synchronized Provider getInstance() {
        if (instance == null) {
            instance = new Provider();
        }
        return instance;
    }

    @Override
    public void register(Object object) {
        synchronized (registered) {
            if (!registered.add(object)) {
                return;
            }
        }
        try {
            super.register(object);
        } catch (RuntimeException e) {
            synchronized (registered) {
                registered.remove(object);
            }
            throw e;
        }
    }

    @Override
    public void unregister(Object object) {
        synchronized (registered) {
            if (!registered.remove(object)) {
                return;
            }
        }
        super.unregister(object);
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Provider.super.post(event);
                }
            });
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Keeps the last download status text (the percent a download row shows); nothing reads it back yet.
     */
    public void notifyStatus(String status) {
        this.status = status;
    }
}

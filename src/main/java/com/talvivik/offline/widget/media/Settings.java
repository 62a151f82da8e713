/*
 * Keeps one Settings per process: the first getInstanceOnce call builds it from the context's
 * application context, or from the context itself when that is null, and later calls return that
 * object.
 */
package com.talvivik.offline.widget.media;

import android.content.Context;

/**
 * Player settings, made once per process from the application context.
 */
public class Settings {
    private static Settings instance;
    private Context appContext;

    private Settings(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Settings getInstanceOnce(Context context) {
        if (instance == null) {
            instance = new Settings(context);
        }
        return instance;
    }
}

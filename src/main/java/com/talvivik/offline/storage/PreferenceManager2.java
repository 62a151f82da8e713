/*
 * Thin shared wrapper: get and put go straight to the KeyStoreManager helper, so these flags sit
 * in the same keyval table as every other key.
 */
package com.talvivik.offline.storage;

import android.content.Context;

/**
 * The flags the reward screens keep ("welcome", "newuser"), stored in the KeyStoreManager store.
 */
public final class PreferenceManager2 {
    private static PreferenceManager2 instance;
    private final KeyStoreManager store;

    /**
     * The store is fetched once; the context passed here matters only if no KeyStoreManager exists
     * yet.
     */
    private PreferenceManager2(Context context) {
        store = KeyStoreManager.getInstance(context);
    }

    public static synchronized PreferenceManager2 getInstance(Context context) {
        if (instance == null)
            instance = new PreferenceManager2(context);
        return instance;
    }

    public final KeyStore get(String key) {
        return store.get(key);
    }

    public final void put(KeyStore keyStore) {
        store.save(keyStore);
    }
}

/*
 * Shows a one-button alert with the storage text on whichever activity was last passed to
 * getInstance.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.talvivik.offline.R;

/**
 * The low-space alert.
 */
public class StorageAlertHelper {
    private static StorageAlertHelper instance;
    private Activity activity;

    public static StorageAlertHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new StorageAlertHelper();
        }
        // Overwritten on every call, so show uses the latest activity even though the instance is
        // reused.
        instance.activity = activity;
        return instance;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.storage_alert_text)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}

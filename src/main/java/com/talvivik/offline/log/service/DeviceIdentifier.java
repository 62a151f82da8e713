/*
 * Returns a stable id for this device: the system ANDROID_ID when it is non-empty, otherwise a
 * random UUID that is created on the first call and kept in the private "device" preferences under
 * "uniqueid", so later calls return that same value.
 */
package com.talvivik.offline.log.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device's id for analytics: ANDROID_ID, else a random id kept in the app's preferences.
 */
public class DeviceIdentifier {

    public DeviceIdentifier() {
    }

    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = prefs.getString("uniqueid", null);
        // A missing stored id means no fallback id exists yet; apply() writes in the background,
        // but the new id is returned right away.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uniqueid", id).apply();
        }
        return id;
    }
}

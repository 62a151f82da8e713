package com.talvivik.offline.core.connection.hotspot;

import android.net.wifi.WifiManager;

/**
 * Result of a local-only hotspot request (API 26+).
 */
public interface HotspotListener {
    void onStarted(WifiManager.LocalOnlyHotspotReservation reservation);

    void onStopped();

    void fail(int reason);
}

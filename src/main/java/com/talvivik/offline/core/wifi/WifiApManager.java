package com.talvivik.offline.core.wifi;

import android.net.wifi.WifiConfiguration;

/**
 * Holder of the hotspot settings callback.
 */
public class WifiApManager {

    /**
     * Fills the SSID and key of the hotspot configuration before it is applied.
     */
    public interface WifiHotspo {
        WifiConfiguration getWifiHotspotSettings(WifiConfiguration wifiConfiguration);
    }
}

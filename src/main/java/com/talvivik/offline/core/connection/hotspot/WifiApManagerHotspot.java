/*
 * Wraps a WifiManager taken from the application context and reaches the hidden access-point
 * methods by reflection. It also holds two optional hooks, each stored by its own setter overload.
 */
package com.talvivik.offline.core.connection.hotspot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.talvivik.offline.core.wifi.WifiAPConnectService;
import com.talvivik.offline.core.wifi.WifiApManager;
import com.talvivik.offline.utils.Log;

import java.lang.reflect.Method;

/**
 * Legacy (pre-Oreo) hotspot control through WifiManager's hidden isWifiApEnabled and
 * setWifiApEnabled. Where the platform lacks them, both report false.
 */
public class WifiApManagerHotspot {

    private final WifiManager wifiManager;
    private WifiAPConnectService.Settingshotspot settingshotspot;
    private WifiApManager.WifiHotspo wifiHotspo;

    public WifiApManagerHotspot(Context context) {
        // Taking the service from the application context keeps this object from holding on to an
        // activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiApEnabled() {
        try {
            // getMethod finds only public methods, inherited ones included; if the method is
            // missing it throws, and the catch reports false.
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(wifiManager);
        } catch (Exception e) {
            Log.e("WifiApManagerHotspot", "isWifiApEnabled " + e.toString());
        }
        return false;
    }

    /**
     * The SSID/key customiser, when set, fills the configuration before it is applied.
     */
    public boolean setWifiApEnabled(WifiConfiguration wifiConfig, boolean enabled) {
        try {
            // The customiser runs only when both it and a configuration are present; a null
            // configuration is passed to the platform as it is.
            if (wifiHotspo != null && wifiConfig != null) {
                wifiConfig = wifiHotspo.getWifiHotspotSettings(wifiConfig);
            }
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // Returns what the platform reports; a null Boolean would throw when unboxed, and the
            // catch turns that into false.
            return (Boolean) method.invoke(wifiManager, wifiConfig, enabled);
        } catch (Exception e) {
            Log.e("WifiApManagerHotspot", "setWifiApEnabled " + e.toString());
        }
        return false;
    }

    public WifiAPConnectService.Settingshotspot getSettingshotspot() {
        return settingshotspot;
    }

    public void setSettingshotspot(WifiAPConnectService.Settingshotspot settingshotspot) {
        this.settingshotspot = settingshotspot;
    }

    /**
     * The two setSettingshotspot overloads store different hooks: the other one stores the
     * Settingshotspot object, which only its getter reads here, and this one stores the customiser
     * that setWifiApEnabled uses.
     */
    public void setSettingshotspot(WifiApManager.WifiHotspo wifiHotspo) {
        this.wifiHotspo = wifiHotspo;
    }
}

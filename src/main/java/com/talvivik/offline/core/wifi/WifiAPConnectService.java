/*
 * A static facade over the device's Wi-Fi hotspot, whose shared state (context,
 * WifiApManagerHotspot, WifiAPController and WifiManager) is created by setContext. Most methods
 * use those objects directly, so setContext has to run first. Hotspot state is read by invoking
 * reflected methods held on WifiAPController. started() turns the hotspot on using a configuration
 * built from the stored username, and stop() turns it off and restores the saved configuration.
 * The connect methods hand the work to the controller and then register its network callback with
 * ConnectivityManager.
 */
package com.talvivik.offline.core.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.core.connection.hotspot.WifiApManagerHotspot;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.ui.fragments.AdConfig;
import com.talvivik.offline.utils.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WifiAPConnectService {

    static boolean notrepeatBool = true;
    protected static WifiManager wifiManager;
    public static WifiApManagerHotspot wifiApManagerHotspot;
    private static Context context;
    private static WifiAPController wifiAPController;
    private static boolean on = false;
    private static Executor exe;

    /**
     * Every later call replaces the hotspot manager, the controller and the WifiManager, and also
     * creates a new two-thread pool.
     */
    public static void setContext(Context con) {
        context = con;
        wifiApManagerHotspot = new WifiApManagerHotspot(context);
        wifiAPController = new WifiAPController(context);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        exe = Executors.newFixedThreadPool(2);

    }

    /**
     * Falls back to the application context when setContext has not run. The other methods read
     * the field directly and skip this fallback.
     */
    public static WifiManager getWifiManager() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) TalvivikApplication.appContext.getSystemService(Context.WIFI_SERVICE);
        }
        return wifiManager;
    }

    /**
     * While AdConfig.scanEnabled is false, nothing is scanned and the listener is never called.
     */
    public static void scanWifi(WifiAPController.WiFiScanListListener listListener) {
        if (AdConfig.getInstance().scanEnabled) {
            wifiAPController.connectToHotspot(context, listListener);
        }
    }

    /**
     * Any state value other than 13 also calls stop() as a side effect before returning false. A
     * reflection failure returns false without stopping anything.
     */
    public static boolean isWifiApEnabled() {
        try {
            WifiAPController.getWifiApState.setAccessible(true);
            boolean u = (Integer) WifiAPController.getWifiApState.invoke(wifiManager, (Object[]) null) == 13;
            if (u) {
                return u;
            } else {
                stop();
                return u;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * When the hotspot is already on, this does nothing. Otherwise it asks the registered
     * Settingshotspot callback, if any, to check settings with turnon set to true.
     */
    public static void start() {
        if (wifiApManagerHotspot.isWifiApEnabled()) {

        } else {
            if (wifiApManagerHotspot.getSettingshotspot() != null) {
                wifiApManagerHotspot.getSettingshotspot().onSettingsCheck(true);
            }
        }
    }

    /**
     * An empty stored username leaves the hotspot untouched. A username of "ana" enables a hotspot
     * named "fileshareana".
     */
    public static void started() {
        String mm = UserService.retrieveString("usernametext");

        if (mm.length() == 0) {


        } else {
            wifiApManagerHotspot.setWifiApEnabled(WifiUtils.getWifiConfigurationa(UserService.retrieveString("usernametext")), true);
            on = true;
        }
    }

    public static void connectToSSID(String ssid) {
        // After the controller starts the connection, registering its request and callback lets
        // the controller react to network changes.
        wifiAPController.connectToSSID(context, ssid);
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            cm.registerNetworkCallback(wifiAPController.networkRequest, wifiAPController.networkCallback);
            Log.e("ContentValues", "ConnectivityManager.connectToSSID:  " + ssid);

        }
    }


    /**
     * Uses the same username-based configuration as started(), so the disable call targets the
     * network that was enabled.
     */
    public static void stop() {
        if (wifiApManagerHotspot != null) {
            wifiApManagerHotspot.setWifiApEnabled(WifiUtils.getWifiConfigurationa(UserService.retrieveString("usernametext")), false);
        }
        on = false;
        WifiAPController.activateSavedConfig(context);
    }

    /**
     * Reads the reflected boolean method rather than the numeric state code. Reflection access
     * failures are logged and reported as false.
     */
    public static boolean isOn() {
        WifiAPController.isWifiApEnabled.setAccessible(true);
        try {
            return (Boolean) WifiAPController.isWifiApEnabled.invoke(wifiManager);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e("TAG", "Can't invoke method by reflection", e);
            return false;
        }
    }

    /**
     * Makes the same state-13 check as isWifiApEnabled, but never calls stop().
     */
    public static boolean isHotspotEnabled() {
        boolean u = false;
        try {
            WifiAPController.getWifiApState.setAccessible(true);
            u = (Integer) WifiAPController.getWifiApState.invoke(wifiManager, (Object[]) null) == 13;
            return u;
        } catch (Exception ignored) {
        }
        return u;
    }

    public static void setOn(boolean flag) {
        on = flag;
    }

    public static void removeWifiLock(Context context) {
        WifiManager w = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (w != null) {
            // Acts only once WifiUtils.ssid holds a "fileshare" name, such as one set by
            // WifiUtils.getWifiConfiguration(conf).
            if (WifiUtils.ssid.contains("fileshare")) {
                List<WifiConfiguration> configNetworks = w.getConfiguredNetworks();
                if (configNetworks != null) {
                    for (final WifiConfiguration config : configNetworks) {
                        // Every saved network whose SSID contains the shared name is disabled and
                        // removed, and the configuration is saved after the loop.
                        if (config.SSID.contains(WifiUtils.ssid)) {
                            w.disableNetwork(config.networkId);
                            w.removeNetwork(config.networkId);
                            WifiManager.WifiLock wl = w.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, WifiUtils.TAG);
                            if (wl != null) {
                                if (wl.isHeld()) {
                                    wl.release();
                                }
                            }
                            android.util.Log.d("ContentValues", "ConnectivityManager removed wifi network with ssid: " + WifiUtils.ssid);
                        }
                    }
                }
                w.saveConfiguration();
            }
        }
    }

    public static void getClientList(boolean onlyReachables, FinishScanListener finishListener) {

        wifiAPController.getClientList(onlyReachables, finishListener);

    }

    /**
     * Implemented by whatever WifiApManagerHotspot returns from getSettingshotspot; start() calls
     * it to request a settings check.
     */
    public interface Settingshotspot {
        void onSettingsCheck(boolean turnon);
    }

    // Set the hotspot's proxy
    public static void setProxy() {
        // Returns without doing anything until setContext has created the controller.
        if (wifiAPController == null) {
            return;
        }
        wifiAPController.setProxy(context);
    }

    public static void destroy() {
    }

    /**
     * Called when the hotspot is on with the host a peer reaches us at and the sender port. No
     * sender socket exists; the peer HTTP server (WebServer) serves the share.
     */
    public static void startSender(String host, int port) {
        Log.e("WifiAPConnectService", "startSender " + host + ":" + port);
    }

    public static void unsetProxy() {
    }

    /**
     * Works like connectToSSID, but passes the key and encryption type to the controller's
     * connectWiFi.
     */
    public static void connectToSSIDForAndroidShare(String ssid, String key, String encryptType) {
        Log.e("setOnRippleViewClickListener ", "Inside connectToSSIDForAndroidShare");
        wifiAPController.connectWiFi(ssid, key, encryptType);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            cm.registerNetworkCallback(wifiAPController.networkRequest, wifiAPController.networkCallback);

            Log.e("ContentValues", "ConnectivityManager.connectToSSID:  " + ssid);
        }
    }

}

/*
 * Wraps the Wi-Fi side of hotspot sharing. The hidden hotspot-state methods of WifiManager are
 * looked up once, when the class loads. Each instance keeps a WifiManager for joining networks and
 * a network request with a callback: setProxy registers the callback, and its onAvailable binds
 * the process to the Wi-Fi network. getClientList parses the ARP table on its own thread and hands
 * the result to a listener on that thread.
 */
package com.talvivik.offline.core.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.talvivik.offline.core.model.ClientScanResult;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.utils.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Wi-Fi side of the hotspot share: the hidden hotspot-state methods of WifiManager, joining the
 * sender's hotspot and reading the clients of our own hotspot from the ARP table.
 */
public class WifiAPController {

    /**
     * These stay null when the platform lacks the method, because the lookup failure is only
     * logged; a caller must check for null before invoke.
     */
    public static Method getWifiApState;
    public static Method isWifiApEnabled;

    static {
        try {
            getWifiApState = WifiManager.class.getDeclaredMethod("getWifiApState");
            isWifiApEnabled = WifiManager.class.getDeclaredMethod("isWifiApEnabled");
        } catch (NoSuchMethodException e) {
            Log.e("WifiAPController", "hotspot methods " + e.toString());
        }
    }

    private Context context;
    private WifiManager wifiManager;
    public NetworkRequest networkRequest;
    public ConnectivityManager.NetworkCallback networkCallback;

    public WifiAPController(Context context) {
        this.context = context;
        // Fetched once from the application context and reused by every connect and scan method of
        // this instance.
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Matches networks with the Wi-Fi transport; setProxy passes it to requestNetwork together
        // with networkCallback.
        networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // WifiAPController.this.context is the context given to the constructor, not the
                // application context used for WifiManager.
                ConnectivityManager cm = (ConnectivityManager) WifiAPController.this.context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    // From here on, every socket the process opens goes over this network,
                    // including peer HTTP traffic, until the binding is changed.
                    cm.bindProcessToNetwork(network);
                }
            }
        };
    }

    /**
     * Re-enables the networks saved before the hotspot was turned on.
     */
    public static void activateSavedConfig(Context context) {
        // With a null context nothing is re-enabled.
        if (context == null) {
            return;
        }
        WifiManager w = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (w != null && w.getConfiguredNetworks() != null) {
            for (WifiConfiguration config : w.getConfiguredNetworks()) {
                // false as the second argument re-enables each saved network without disabling the
                // others, undoing what connectWiFi's enableNetwork(networkId, true) did.
                w.enableNetwork(config.networkId, false);
            }
        }
    }

    /**
     * Starts a Wi-Fi scan; the results arrive through the system scan broadcast.
     */
    public void connectToHotspot(Context context, WiFiScanListListener listListener) {
        // A scan needs Wi-Fi on, so it is switched on first.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        wifiManager.startScan();
    }

    /**
     * Joins the open sender hotspot named ssid.
     */
    public void connectToSSID(Context context, String ssid) {
        // A null key and encryption type send connectWiFi down its open-network branch.
        connectWiFi(ssid, null, null);
    }

    /**
     * Joins ssid with key; encryptType "WPA" (or "WPA2") uses the key as WPA passphrase, "WEP" as
     * WEP key, anything else joins an open network.
     */
    public void connectWiFi(String ssid, String key, String encryptType) {
        WifiConfiguration conf = new WifiConfiguration();
        conf.SSID = WifiUtils.convertToQuotedString(ssid);
        // The test is case-insensitive and by substring, so "wpa2-psk" or "WPA/WPA2" take this
        // branch. WPA is tested before WEP, so a type naming both is joined as WPA.
        if (encryptType != null && encryptType.toUpperCase().contains("WPA")) {
            conf.preSharedKey = WifiUtils.convertToQuotedString(key);
        } else if (encryptType != null && encryptType.toUpperCase().contains("WEP")) {
            // The key goes in slot 0, and wepTxKeyIndex 0 makes that slot the transmit key.
            conf.wepKeys[0] = WifiUtils.convertToQuotedString(key);
            conf.wepTxKeyIndex = 0;
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        } else {
            // Open network: no key management, and any key passed in is ignored.
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId = wifiManager.addNetwork(conf);
        // Disconnect, then enable only the new network (true disables all others), then reconnect,
        // so the supplicant can join nothing but this network.
        wifiManager.disconnect();
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
    }

    /**
     * Reads /proc/net/arp on a worker thread and hands the clients found (only reachable ones
     * when onlyReachables) to finishListener.
     */
    public void getClientList(final boolean onlyReachables, final FinishScanListener finishListener) {
        // Runs off the caller's thread because each row may block on a reachability probe;
        // finishListener is called on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ClientScanResult> result = new ArrayList<ClientScanResult>();
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader("/proc/net/arp"));
                    String line;
                    while ((line = br.readLine()) != null) {
                        String[] splitted = line.split(" +");
                        if (splitted.length >= 6) {
                            String mac = splitted[3];
                            // The pattern turns away the header row, whose index 3 is "type", and
                            // any row whose fourth field is not shaped like a MAC address.
                            if (mac.matches("..:..:..:..:..:..")) {
                                // Each row blocks for up to 300 ms, so n clients take up to n ×
                                // 300 ms. The probe runs even when onlyReachables is false,
                                // because it fills the reachable flag.
                                boolean reachable = InetAddress.getByName(splitted[0]).isReachable(300);
                                if (!onlyReachables || reachable) {
                                    // Each entry carries the value stored under "usernametext",
                                    // the row's IP, MAC and device, and the reachable flag; the
                                    // other fields are empty or 0.
                                    result.add(new ClientScanResult(UserService.retrieveString("usernametext"), "", 0, "",
                                            splitted[0], mac, splitted[5], reachable));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any error ends the read, and the rows parsed before it still go to the
                    // listener.
                    Log.e("WifiAPController", e.toString());
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Reached after an error as well, possibly with an empty list.
                if (finishListener != null) {
                    finishListener.onFinishScan(result);
                }
            }
        }).start();
    }

    /**
     * Binds the process to the Wi-Fi network (the hotspot has no internet) so peer traffic goes
     * there.
     */
    public void setProxy(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (cm != null) {
                // Registering the same callback object a second time throws
                // IllegalArgumentException, which the catch below only logs.
                cm.requestNetwork(networkRequest, networkCallback);
            }
        } catch (IllegalArgumentException e) {
            // the callback is already registered by connectToSSID
            Log.e("WifiAPController", "setProxy " + e.toString());
        }
    }

    /**
     * Declares no methods; connectToHotspot takes it but never calls it.
     */
    public interface WiFiScanListListener {
    }
}

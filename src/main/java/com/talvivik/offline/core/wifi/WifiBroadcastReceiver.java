/*
 * Listens for hotspot and Wi-Fi broadcasts and tracks the clients attached to the hotspot. A
 * hotspot state of 13, or a HOTSPOT_START action, starts a single Timer. Every 12 seconds that
 * timer parses /proc/net/arp, merges matching clients into the static clientList keyed by MAC, and
 * posts a WifiClients event through Provider. A state of 10 or 11, or a STOP_SCAN action, cancels
 * the timer and clears the list. START_SERVICE starts WebServerService. register() installs one
 * runtime instance.
 */
package com.talvivik.offline.core.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.core.service.WebServerService;
import com.talvivik.offline.download.event.WifiClients;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class WifiBroadcastReceiver extends BroadcastReceiver {

    /**
     * Shared by all instances. When it is non-null, polling is running and further start
     * broadcasts are ignored.
     */
    protected static Timer timer;
    protected static WifiManager mWifiManager = null;

    /**
     * Keyed by MAC address and written from the timer thread. Entries pile up across polls and are
     * cleared only when polling stops, so a client that has left stays listed until then.
     */
    public static Map<String, com.talvivik.offline.core.model.ClientScanResult> clientList =
            new ConcurrentHashMap<String, com.talvivik.offline.core.model.ClientScanResult>();

    static protected ArrayList<Listener> listeners = new ArrayList<Listener>();

    public static void addListener(Listener new_listener) {
        listeners.add(new_listener);
    }

    /**
     * Non-null after the first register() call, which makes later calls return early.
     */
    private static WifiBroadcastReceiver registered;

    /**
     * From API 26 the hotspot and Wi-Fi broadcasts reach only receivers registered at runtime;
     * registers one instance for the manifest's actions.
     */
    public static synchronized void register(Context context) {
        if (registered != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        filter.addAction("com.talvivik.offline.HOTSPOT_START");
        filter.addAction("com.talvivik.offline.STOP_SCAN");
        filter.addAction("com.talvivik.offline.START_SERVICE");
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        registered = new WifiBroadcastReceiver();
        // From API 33 the receiver is registered with the not-exported flag. Older levels use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The application context keeps the registration tied to the app rather than to the
            // caller's component.
            context.getApplicationContext().registerReceiver(registered, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(registered, filter);
        }
    }

    /**
     * Merges the whole result map into clientList and posts the full accumulated map, not just the
     * new entries. An empty result still reposts the current list.
     */
    public static synchronized void processClientList(Context mContext, Map<String, com.talvivik.offline.core.model.ClientScanResult> result) {
        Log.e("WifiBroadcastReceiver", "-------------> processClientList result size" + result.size());
        for (String key : result.keySet()) {
            clientList.put(result.get(key).gethWAddr(), result.get(key));
        }
        Provider.getInstance().post(new WifiClients(clientList));

    }

    /**
     * Each instance, including any the system creates from the manifest, registers itself with the
     * Provider bus.
     */
    public WifiBroadcastReceiver() {
        Provider.getInstance().register(this);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        synchronized (this) {
            String action = intent.getAction();


            // The WifiManager is cached on the first broadcast. The DHCP info is only logged.
            if (mWifiManager == null)
                mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo d = mWifiManager.getDhcpInfo();
            if (null == d) {
                Log.i("WifiBroadcastReceiver", "dhcpInfo null " + d);
            } else {
                Log.i("WifiBroadcastReceiver", "dhcpInfo dhcpInfo.toString() " + d.toString());
            }

            Log.i("WifiBroadcastReceiver", "action: " + action);

            // Hotspot state changed or hotspot start requested
            if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action) ||
                    "com.talvivik.offline.HOTSPOT_START".equals(action)) {
                // Defaults to 0 when the extra is missing, as a HOTSPOT_START intent may have no
                // such extra. The action test below still starts polling in that case.
                final int apState = intent.getIntExtra("wifi_state", 0);
                Log.i("WifiBroadcastReceiver", "action-state " + apState);
                if (apState == 13 || "com.talvivik.offline.HOTSPOT_START".equals(action)) {

                    // Returning here keeps the running timer, so repeated broadcasts never start a
                    // second poller.
                    if (timer != null)
                        return;

                    timer = new Timer();
                    // Runs on the Timer's own thread, first 2000 ms after scheduling and then
                    // every 12000 ms.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Map<String, com.talvivik.offline.core.model.ClientScanResult> result = new ConcurrentHashMap<String, com.talvivik.offline.core.model.ClientScanResult>();
                            InetAddress address;
                            boolean reachable = false;
                            try (BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"))) {
                                String line;
                                while ((line = br.readLine()) != null) {
                                    String[] splitted = line.split(" +");
                                    if ((splitted != null) && (splitted.length >= 4)) {
                                        // Basic sanity check
                                        String mac = splitted[3];
                                        if (mac.matches("..:..:..:..:..:..")) {
                                            String ip = splitted[0];
                                            address = InetAddress.getByName(ip);
                                            // Every MAC-shaped row is probed with a 300 ms timeout
                                            // before the flag test, so one poll can take up to 300
                                            // ms per row.
                                            reachable = address.isReachable(300);
                                            // Keeps rows whose flags contain the character 2, such
                                            // as 0x2. A row flagged 0x0 is dropped.
                                            if (splitted[2].contains("2")) {
                                                Log.i("WifiBroadcastReceiver", "-------------> line " + line);
                                                String[] parts = ip.split("\\.");
                                                Log.i("WifiBroadcastReceiver", "-------------> ip " + ip + "  parts : " + parts.toString());
                                                if (parts.length > 3 && parts[2].equals("43")) {
                                                    result.put(splitted[3], new com.talvivik.offline.core.model.ClientScanResult(UserService.retrieveString("usernametext"), "", 0, "", ip, splitted[3], splitted[5], reachable));
                                                }
                                            }
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                Log.e(this.getClass().toString(), e.toString());
                            } finally {
                                // The finally block publishes even after an exception, so rows
                                // parsed before the failure still reach clientList.
                                processClientList(context, result);
                            }
                        }
                    }, 2000, 12000);
                } else if (apState == 10 || apState == 11) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        // The list is cleared only when a timer was running.
                        clientList.clear();
                    }
                }
            } else if (action.equals("com.talvivik.offline.STOP_SCAN")) {
                Log.i("WifiBroadcastReceiver", "com.talvivik.offline.STOP_SCAN" + action);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    clientList.clear();
                }
            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                Log.i("WifiBroadcastReceiver", "hotspotcheck: WifiManager.NETWORK_STATE_CHANGED_ACTION" + action);
            } else if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                Log.i("WifiBroadcastReceiver", "hotspotcheck: WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION" + action);
            } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                Log.i("WifiBroadcastReceiver", "hotspotcheck: WifiManager.WIFI_STATE_CHANGED_ACTION" + action);
            } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                Log.i("WifiBroadcastReceiver", "hotspotcheck: WifiManager.SUPPLICANT_STATE_CHANGED_ACTION" + action);

            } else if (action.equals("com.talvivik.offline.START_SERVICE")) {
                context.startService(new Intent(context, WebServerService.class));

            }
        }
    }

    public interface Listener {
        void getClientsConnectedToHotspot(Map<String, com.talvivik.offline.core.model.ClientScanResult> result);
    }

}

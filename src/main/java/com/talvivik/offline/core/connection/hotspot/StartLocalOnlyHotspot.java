/*
 * Shared wrapper around WifiManager.startLocalOnlyHotspot. Each call that sets the listener sends
 * a new request, and the callbacks, run on the main looper, update the stored reservation before
 * passing the event on.
 */
package com.talvivik.offline.core.connection.hotspot;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.utils.Log;

/**
 * Starts a local-only hotspot (API 26+) through the application's WifiManager and forwards the
 * callbacks to the HotspotListener. The reservation is kept until the hotspot stops or fails.
 */
public class StartLocalOnlyHotspot {

    private static StartLocalOnlyHotspot instance;
    private HotspotListener hotspotListener;
    private WifiManager.LocalOnlyHotspotReservation reservation;

    /**
     * Every call after the first returns the same instance.
     */
    public static StartLocalOnlyHotspot newInstance() {
        if (instance == null) {
            instance = new StartLocalOnlyHotspot();
        }
        return instance;
    }

    /**
     * Setting the listener requests the hotspot.
     */
    public void setHotspotStartListener(HotspotListener listener) {
        // The listener is stored before the request, and the callbacks read the field when they
        // fire. Setting a new listener therefore also redirects callbacks that are still pending.
        this.hotspotListener = listener;
        try {
            WifiManager wifiManager = (WifiManager) TalvivikApplication.appContext.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // The main-looper handler makes all three callbacks run on the main thread.
            wifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
                @Override
                public void onStarted(WifiManager.LocalOnlyHotspotReservation res) {
                    // The reservation is kept for as long as the hotspot runs and cleared again
                    // when it stops or fails.
                    reservation = res;
                    if (hotspotListener != null) {
                        hotspotListener.onStarted(res);
                    }
                }

                @Override
                public void onStopped() {
                    reservation = null;
                    if (hotspotListener != null) {
                        hotspotListener.onStopped();
                    }
                }

                @Override
                public void onFailed(int reason) {
                    reservation = null;
                    if (hotspotListener != null) {
                        hotspotListener.fail(reason);
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        } catch (Exception e) {
            // An exception thrown while making the request, such as a missing permission, is
            // reported through fail with -1, marking a request that was never made rather than a
            // reason sent by the framework.
            Log.e("StartLocalOnlyHotspot", "start failed " + e.toString());
            if (hotspotListener != null) {
                hotspotListener.fail(-1);
            }
        }
    }

    public interface HotspotStartListener {
        void getReservation(WifiManager.LocalOnlyHotspotReservation localOnlyHotspotReservation);
    }
}

/*
 * Listener for a local-only hotspot start. It receives the reservation, logs the network's SSID
 * and BSSID, and gives the SSID and pre-shared key to both the sender screen and the via-hotspot
 * screen, so each can show how to join.
 */
package com.talvivik.offline;

import android.net.wifi.WifiManager;
import android.os.Build;

import com.talvivik.offline.core.connection.hotspot.StartLocalOnlyHotspot;
import com.talvivik.offline.ui.fragments.SenderFragment;
import com.talvivik.offline.ui.fragments.ViaHotspotFragment;
import com.talvivik.offline.utils.Log;

final class MoveItActivityOreo$26 implements StartLocalOnlyHotspot.HotspotStartListener
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$26(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void getReservation(final WifiManager.LocalOnlyHotspotReservation localOnlyHotspotReservation) {
        // LocalOnlyHotspotReservation and its Wi-Fi configuration exist only from API level 26, so
        // older devices skip the whole body.
        if (Build.VERSION.SDK_INT >= 26) {
            Log.e("StartLocalOnlyHotspot ", " " + localOnlyHotspotReservation.getWifiConfiguration().SSID);
            Log.e("StartLocalOnlyHotspot ", " BSSID:" + localOnlyHotspotReservation.getWifiConfiguration().BSSID);
            SenderFragment.getInstance().setHotspotCredentials(localOnlyHotspotReservation.getWifiConfiguration().SSID, localOnlyHotspotReservation.getWifiConfiguration().preSharedKey);
            // Both singletons get the same credentials, so whichever screen is shown holds the
            // current network.
            ViaHotspotFragment.getInstance().setHotspotCredentials(localOnlyHotspotReservation.getWifiConfiguration().SSID, localOnlyHotspotReservation.getWifiConfiguration().preSharedKey);
        }
    }
}

/*
 * Listens for Wi-Fi Direct broadcasts. Only the state-change action has any effect: it logs the
 * new P2P state under one of two tags, depending on whether the state reports enabled.
 */
package com.talvivik.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvivik.offline.utils.Log;

final class MoveItActivityOreo$45 extends BroadcastReceiver {
    private MoveItActivityOreo activity;

    MoveItActivityOreo$45(MoveItActivityOreo activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.getExtras();
        String action = intent.getAction();
        if ("android.net.wifi.p2p.STATE_CHANGED".equals(action)) {
            // An absent extra reads as -1, which falls to the second log branch along with every
            // state other than 2.
            int state = intent.getIntExtra("wifi_p2p_state", -1);
            // 2 is WifiP2pManager.WIFI_P2P_STATE_ENABLED; in the log the enabled case differs from
            // the others only by the leading dot in its tag.
            if (state == 2) {
                Log.e(".WifiP2pManager ", " " + state);
            } else {
                Log.e("WifiP2pManager ", " " + state);
            }
        } else if ("android.net.wifi.p2p.PEERS_CHANGED".equals(action)) {
        } else {
            if ("android.net.wifi.p2p.CONNECTION_STATE_CHANGE".equals(action)) {
            } else if ("android.net.wifi.p2p.THIS_DEVICE_CHANGED".equals(action)) {
            }
        }
    }
}

/*
 * Runs one second after the write-settings check in MoveItActivityOreo$46 and picks the next step
 * from its result. It either asks for write-settings access, starts the Wi-Fi AP connect service
 * when location is on, or prompts for location. Every flag it reads or writes lives on the shared
 * activity, reached through host.activity.
 */
package com.talvivik.offline;

import android.content.Intent;
import android.net.Uri;

import com.talvivik.offline.core.wifi.WifiAPConnectService;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

final class MoveItActivityOreo$46$1 implements Runnable {
    private MoveItActivityOreo$46 host;
    private boolean requestWriteSettings;

    MoveItActivityOreo$46$1(MoveItActivityOreo$46 activity, boolean requestWriteSettings) {
        host = activity;
        this.requestWriteSettings = requestWriteSettings;
    }

    @Override
    public final void run() {
        // Only when the caller asked for it and access is still missing; needsWriteSettings
        // records that the settings screen was opened for this, and the return skips the location
        // check on this pass.
        if (requestWriteSettings && !host.activity.canWriteSettings) {
            host.activity.needsWriteSettings = true;
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            // The package: URI points the access screen at this app alone.
            intent.setData(Uri.parse("package:" + host.activity.getApplicationContext().getPackageName()));
            intent.addFlags(268435456);
            host.activity.startActivityForResult(intent, 23432);
            return;
        }
        // Location availability is read again on each run, so a change made since the last run is
        // picked up.
        host.activity.locationEnabled = Util.isLocationServicesAvailable(host.activity.getApplicationContext());
        Log.e("locationStart ", " ... " + host.activity.locationEnabled);
        if (host.activity.locationEnabled) {
            WifiAPConnectService.started();
            return;
        }
        host.activity.locationEnabled = false;
        Log.e("grantLocationPermission ", "called 1");
        host.activity.promptLocation(host.activity);
    }
}

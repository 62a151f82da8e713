/*
 * Answers the hotspot service's settings check. It records on the activity whether the app may
 * write system settings, then hands the follow-up to MoveItActivityOreo$46$1 one second later on
 * the activity's handler.
 */
package com.talvivik.offline;

import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.talvivik.offline.core.wifi.WifiAPConnectService;

final class MoveItActivityOreo$46 implements WifiAPConnectService.Settingshotspot {
    final MoveItActivityOreo activity;

    MoveItActivityOreo$46(MoveItActivityOreo activity) {
        this.activity = activity;
    }

    @Override
    public final void onSettingsCheck(boolean requestWriteSettings) {
        boolean canWrite;
        // Settings.System.canWrite exists only from API 23; older versions fall back to checking
        // the WRITE_SETTINGS permission, where 0 means granted.
        if (Build.VERSION.SDK_INT >= 23) {
            canWrite = Settings.System.canWrite(this.activity.getApplicationContext());
        } else {
            canWrite = ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), "android.permission.WRITE_SETTINGS") == 0;
        }
        this.activity.canWriteSettings = canWrite;
        // canWriteSettings is set before posting, so the delayed runnable reads the fresh value.
        this.activity.handler.postDelayed(new MoveItActivityOreo$46$1(this, requestWriteSettings), 1000L);
    }
}

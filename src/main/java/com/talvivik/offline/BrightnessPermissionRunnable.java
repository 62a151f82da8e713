/*
 * Makes sure the app may change system settings, then forces screen brightness into manual mode.
 * When writing is allowed, it sets the brightness mode directly. Otherwise it asks for the
 * permission: on API 23 and above through the system manage-write-settings screen, and below that
 * through a runtime permission request. Both requests use request code 11124, so the activity's
 * result callbacks must match that code.
 */
package com.talvivik.offline;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

final class BrightnessPermissionRunnable implements Runnable {
    private IntentKeys player;
    private Activity activity;


    BrightnessPermissionRunnable(IntentKeys player, Activity activity) {
        this.player = player;
        this.activity = activity;
    }

    public final void run() {

        boolean settingsCanWrite = false;
        // From API 23, WRITE_SETTINGS is granted through Settings.System.canWrite rather than the
        // normal permission check.
        if(Build.VERSION.SDK_INT >= 23)
            settingsCanWrite = Settings.System.canWrite(TalvivikApplication.appContext);
        else
            settingsCanWrite =(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(TalvivikApplication.appContext,
                    android.Manifest.permission.WRITE_SETTINGS));
        if ( settingsCanWrite) {
            Settings.System.putInt(TalvivikApplication.appContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } else if(Build.VERSION.SDK_INT >= 23){
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + TalvivikApplication.appContext.getPackageName()));
            activity.startActivityForResult(intent, 11124);
        }
        else
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_SETTINGS}, 11124);
    }
}

/*
 * Runnable that asks for permission to change system settings, choosing the mechanism by Android
 * version and using request code 11124 in both branches.
 */
package com.talvivik.offline;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

final class MoveItActivityOreo$1$3 implements Runnable {
    private MoveItActivityOreo$1 outer;

    MoveItActivityOreo$1$3(MoveItActivityOreo$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {

        // From API 23 the user grants this on the system settings screen, opened here for this app
        // through its package: URI and started for a result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Intent setSystemSettingsPermission = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            setSystemSettingsPermission.setData(Uri.parse("package:" + outer.activity.getApplicationContext().getPackageName()));
            outer.activity.startActivityForResult(setSystemSettingsPermission, 11124);
        } else {
            // grant permissions
            ActivityCompat.requestPermissions(outer.activity, new String[]{Manifest.permission.WRITE_SETTINGS}, 11124);

        }
    }
}

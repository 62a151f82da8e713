/*
 * Does the same as MoveItActivityOreo$48 but holds any Activity, and starts the location settings
 * screen before dismissing the dialog; results return under request code 4545.
 */
package com.talvivik.offline;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class MoveItActivityOreo$49 implements DialogInterface.OnClickListener {
    /**
     * Typed as Activity, not MoveItActivityOreo, so any activity can own this dialog.
     */
    private Activity activity;

    MoveItActivityOreo$49(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 4545);
        dialogInterface.dismiss();
    }
}

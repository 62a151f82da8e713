/*
 * Dialog button handler that closes the dialog and opens the system location settings screen; the
 * result comes back to the activity under request code 4545.
 */
package com.talvivik.offline;

import android.content.DialogInterface;
import android.content.Intent;

final class MoveItActivityOreo$48 implements DialogInterface.OnClickListener {
    private MoveItActivityOreo activity;

    MoveItActivityOreo$48(MoveItActivityOreo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 4545);
    }
}

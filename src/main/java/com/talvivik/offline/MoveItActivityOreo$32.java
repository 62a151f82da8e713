/*
 * Dialog button listener that opens the system's app-details settings screen for this app's own
 * package.
 */
package com.talvivik.offline;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MoveItActivityOreo$32 implements DialogInterface.OnClickListener
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$32(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // The package Uri is built from the running package name, so it always points at this app.
        this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null)));
    }
}

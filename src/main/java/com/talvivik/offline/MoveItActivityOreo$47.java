/*
 * Dialog button handler that cancels the dialog and then runs the activity's back action.
 */
package com.talvivik.offline;

import android.content.DialogInterface;

final class MoveItActivityOreo$47 implements DialogInterface.OnClickListener {
    private MoveItActivityOreo activity;

    MoveItActivityOreo$47(MoveItActivityOreo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // cancel rather than dismiss, so a cancel listener set on the dialog also fires.
        dialogInterface.cancel();
        this.activity.onBackPressed();
    }
}

/*
 * Dialog button listener that finishes the offline playlist, whichever button index is passed.
 */
package com.talvivik.offline;

import android.content.DialogInterface;

final class MoveItActivityOreo$31 implements DialogInterface.OnClickListener
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$31(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.finishOfflinePlaylist();
    }
}

/*
 * Dialog button listener that finishes the offline playlist, whichever button index is passed.
 */
package com.talvivik.offline;

import android.content.DialogInterface;

final class MoveItActivityOreo$30 implements DialogInterface.OnClickListener
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$30(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.finishOfflinePlaylist();
    }
}

/*
 * Show listener for the player dialog that only writes a log line when the dialog appears and
 * changes no player state.
 */
package com.talvivik.offline;

import android.content.DialogInterface;

import com.talvivik.offline.utils.Log;

final class PlayerShowListener implements DialogInterface.OnShowListener {
    private IntentKeys player;

    PlayerShowListener(IntentKeys parent) {
        this.player = parent;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        Log.e("onShowPlayer", "player");
    }
}

/*
 * Overlay restart callback whose close request simply closes the player through IntentKeys.close.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.screens.PlayerRestartCallback;

final class PlayerRestartListener implements PlayerRestartCallback {

    private IntentKeys player;

    PlayerRestartListener(IntentKeys player) {
        this.player = player;
    }

    @Override
    public final void onCloseRequested() {
        this.player.close();
    }
}

/*
 * Receives the close result from the player overlay and stores it in closeAction, which the
 * dismiss listener reads. It closes the player at once only when the result is Cancel, in any
 * case.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.screens.PlayerCloseCallback;
import com.talvivik.offline.utils.Log;

final class PlayerClosedListener implements PlayerCloseCallback {
    private IntentKeys player;

    PlayerClosedListener(IntentKeys player) {
        this.player = player;
    }

    @Override
    public final void onPlayerClosed(String res) {
        Log.d("Closing ", "Player "+res);
        this.player.closeAction = res;
        Log.e("TellFriends ", "Called Asset Page");
        if(this.player.closeAction.equalsIgnoreCase("Cancel"))
        this.player.close();
    }
}

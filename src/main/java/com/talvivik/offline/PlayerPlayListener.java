/*
 * Overlay play callback that continues the player's video by calling resume() on the video view.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.screens.PlayerPlayCallback;
import com.talvivik.offline.utils.Log;

final class PlayerPlayListener implements PlayerPlayCallback {
    private IntentKeys player;


    PlayerPlayListener(IntentKeys player) {
        this.player = player;
    }
    @Override
    public final void onResumePlayback() {
        Log.e("Player ", "Resume Called ");
        this.player.videoView.resume();
    }
}

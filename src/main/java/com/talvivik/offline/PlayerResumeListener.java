/*
 * Overlay resume callback that restarts the video view through play(), where PlayerPlayListener
 * calls resume() instead.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.screens.PlayerResumeCallback;
import com.talvivik.offline.utils.Log;

final class PlayerResumeListener implements PlayerResumeCallback {
    private IntentKeys player;


    PlayerResumeListener(IntentKeys player) {
        this.player = player;
    }
    @Override
    public final void onResumeRequested() {
        Log.e("Player ", "Resume Called ");
        this.player.videoView.play();
    }
}

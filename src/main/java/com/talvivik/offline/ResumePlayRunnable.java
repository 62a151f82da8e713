/*
 * Marks content as started, which the back handlers check before offering the exit overlay. It
 * then plays the video, hides the ad overlay and hides the badge.
 */
package com.talvivik.offline;

import android.view.View;

import com.talvivik.offline.ui.screens.PlayerBadge;

final class ResumePlayRunnable implements Runnable {
    private IntentKeys player;

    ResumePlayRunnable(IntentKeys player) {
        this.player = player;
    }

    public final void run() {
        IntentKeys.contentStarted = true;
        this.player.videoView.play();
        this.player.adOverlay.setVisibility(View.GONE);
        PlayerBadge.getInstance(this.player.overlayHost).hide();
    }
}

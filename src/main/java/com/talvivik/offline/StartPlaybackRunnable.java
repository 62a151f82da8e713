/*
 * Runnable that starts the video view and then toggles the player, matching
 * RestartPlaybackRunnable call for call.
 */
package com.talvivik.offline;

final class StartPlaybackRunnable implements Runnable {
    private IntentKeys player;


    StartPlaybackRunnable(IntentKeys player) {
        this.player = player;
    }

    public final void run() {
        this.player.videoView.start();
        this.player.videoView.togglePlayer();
    }
}

/*
 * Runnable that starts the video view and then toggles the player, the same two calls
 * StartPlaybackRunnable makes.
 */
package com.talvivik.offline;

final class RestartPlaybackRunnable implements Runnable {
    private IntentKeys player;


    RestartPlaybackRunnable(IntentKeys player) {
        this.player = player;
    }

    public final void run() {
        this.player.videoView.start();
        this.player.videoView.togglePlayer();
    }
}

/*
 * Reloads the movie from the player's initial arguments and starts playback again.
 * PlayerTapListener posts it 500 ms after event 8.
 */
package com.talvivik.offline;

final class ReinitPlaybackRunnable implements Runnable {
    private PlayerTapListener player;


    ReinitPlaybackRunnable(PlayerTapListener player) {
        this.player = player;
    }

    public final void run() {
        this.player.player.loadMovie(this.player.player.initialArgs);
        this.player.player.startPlayback();
    }
}

/*
 * Loads the movie from the bundle that PlayerTapListener builds for event 9 and starts playback,
 * running on the player's handler.
 */
package com.talvivik.offline;

import android.os.Bundle;

final class SendBundleRunnable implements Runnable {
    private  Bundle bun;
    private PlayerTapListener player;

    SendBundleRunnable(PlayerTapListener player, Bundle bun) {
        this.player = player;
        this.bun = bun;
    }

    public final void run() {
        this.player.player.loadMovie(bun);
        this.player.player.startPlayback();
    }

}

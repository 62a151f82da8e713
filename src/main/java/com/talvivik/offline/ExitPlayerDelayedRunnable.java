/*
 * Runnable that closes the player through IntentKeys.close, meant to be posted to a handler with a
 * delay.
 */
package com.talvivik.offline;

final class ExitPlayerDelayedRunnable implements Runnable {
    private IntentKeys player;


    ExitPlayerDelayedRunnable(IntentKeys player) {
        this.player = player;
    }

    public final void run() {
        this.player.close();
    }
}

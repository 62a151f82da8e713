/*
 * Runnable that closes the player by calling IntentKeys.close when it runs.
 */
package com.talvivik.offline;

final class ExitPlayerRunnable implements Runnable {
    private IntentKeys player;


    ExitPlayerRunnable(IntentKeys player) {
        this.player = player;
    }

    public final void run() {
        this.player.close();
    }

}

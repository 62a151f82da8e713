/*
 * Runnable that dismisses the player dialog when a handler runs it.
 */
package com.talvivik.offline;

final class DismissDialogRunnable implements Runnable {
    private  IntentKeys player;
    DismissDialogRunnable(IntentKeys player) {
        this.player = player;
    }

    public void run() {
        this.player.dialog.dismiss();
    }
}

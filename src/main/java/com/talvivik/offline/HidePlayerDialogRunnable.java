/*
 * Stops the player's countdown timer if one exists, then dismisses the dialog only while it is
 * showing. A failure while cancelling is printed and does not block the dismissal.
 */
package com.talvivik.offline;

final class HidePlayerDialogRunnable implements Runnable {
    private IntentKeys player;


    HidePlayerDialogRunnable(IntentKeys player) {
        this.player = player;
    }

    public final void run() {
        try {
            if (this.player.countDownTimer != null) {
                this.player.countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.player.dialog.isShowing()) {
            this.player.dialog.dismiss();
        }


    }
}

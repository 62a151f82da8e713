package com.talvivik.offline.reward.help;

/**
 * Shows the dialog only while it is hidden, so repeated runs do nothing.
 */
final class RewardHelpImageDialog$3 implements Runnable {
    private RewardHelpImageDialog helper;

    RewardHelpImageDialog$3(RewardHelpImageDialog helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        if (!this.helper.dialog.isShowing()) {
            this.helper.dialog.show();
        }
    }
}

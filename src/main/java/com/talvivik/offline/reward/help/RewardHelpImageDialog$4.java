package com.talvivik.offline.reward.help;

/**
 * Dismisses the dialog only while it is showing, so repeated runs do nothing.
 */
final class RewardHelpImageDialog$4 implements Runnable {
    private RewardHelpImageDialog helper;

    RewardHelpImageDialog$4(RewardHelpImageDialog helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        if (this.helper.dialog.isShowing()) {
            this.helper.dialog.dismiss();
        }
    }
}

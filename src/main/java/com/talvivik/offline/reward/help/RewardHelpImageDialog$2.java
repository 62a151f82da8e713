package com.talvivik.offline.reward.help;

import android.content.DialogInterface;

/**
 * Dismiss listener that keeps the dialog reference but does nothing on dismiss.
 */
final class RewardHelpImageDialog$2 implements DialogInterface.OnDismissListener {
    private RewardHelpImageDialog helper;

    RewardHelpImageDialog$2(RewardHelpImageDialog helper) {
        this.helper = helper;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}

package com.talvivik.offline.reward.help;

import android.view.View;

/**
 * Click listener that dismisses the RewardHelpImageDialog it was given.
 */
final class RewardHelpImageDialog$1 implements View.OnClickListener {
    private RewardHelpImageDialog helper;

    RewardHelpImageDialog$1(RewardHelpImageDialog helper) {
        this.helper = helper;
    }


    @Override
    public final void onClick(View view) {
        this.helper.dismiss();
    }
}

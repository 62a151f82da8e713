/*
 * Listener called when the reward help finishes. It hides the help overlay if it is showing, then
 * adds the reward popup fragment to the container.
 */
package com.talvivik.offline;

import com.talvivik.offline.reward.help.RewardHelpOverlay;
import com.talvivik.offline.ui.fragments.RewardHelpListener;

final class MoveItActivityOreo$4 implements RewardHelpListener
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$4(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRewardHelpDone() {
        final MoveItActivityOreo activity = this.activity;
        if (RewardHelpOverlay.isShowing()) {
            RewardHelpOverlay.hide();
        }
        // Checking isAdded keeps the singleton popup from being added twice, for example when
        // MoveItActivityOreo$3 has already added it.
        if (!com.talvivik.offline.reward.popup.RewardPopupManager.getInstance().isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, com.talvivik.offline.reward.popup.RewardPopupManager.getInstance()).commit();
        }
    }
}

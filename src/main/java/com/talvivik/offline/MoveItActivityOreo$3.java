/*
 * Runnable that picks what to show. It shows the peer dialog when there is neither Wi-Fi nor
 * mobile data or when the device is on a Wi-Fi peer link. Otherwise it shows the reward popup.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.fragments.PeerDialogFactory;
import com.talvivik.offline.utils.Util;

final class MoveItActivityOreo$3 implements Runnable
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$3(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // For example, Wi-Fi connected to a normal network with no peer link takes the else
        // branch.
        if ((!Util.checkWifiConnect() && !Util.checkMobileDataConnect()) || Util.checkWifiPeer()) {
            final MoveItActivityOreo activity = this.activity;
            PeerDialogFactory.getInstance(activity.getLayoutInflater()).show();
            // The MoveItActivityOreo$4 listener later adds the reward popup after the help
            // finishes.
            PeerDialogFactory.getInstance(activity.getLayoutInflater()).setListener(new MoveItActivityOreo$4(activity));
        }
        else if (!com.talvivik.offline.reward.popup.RewardPopupManager.getInstance().isAdded()) {
            this.activity.getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, com.talvivik.offline.reward.popup.RewardPopupManager.getInstance()).commit();
        }
    }
}

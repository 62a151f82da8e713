/*
 * Runnable that locks the drawer closed and swaps the AdConfig fragment into the container under
 * tag "r_f", after flushing pending transactions.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.fragments.AdConfig;

final class MoveItActivityOreo$35 implements Runnable
{
    private MoveItActivityOreo activity;

    MoveItActivityOreo$35(final MoveItActivityOreo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        this.activity.drawerLayout.setDrawerLockMode(1);
        this.activity.getFragmentManager().executePendingTransactions();
        this.activity.getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, AdConfig.getInstance(), "r_f").commit();
    }
}

/*
 * Runnable that opens the sender screen for a set of selected movies. It attaches a listener,
 * shows the screen when a selection exists, locks the drawer, and 100 ms later has
 * MoveItActivityOreo$34$2 reset the screen and load the selection.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.fragments.SenderFragment;
import com.talvivik.offline.utils.Log;

import java.util.ArrayList;

final class MoveItActivityOreo$34 implements Runnable
{
    private MoveItActivityOreo activity;
    final ArrayList selectedMovies;

    MoveItActivityOreo$34(final MoveItActivityOreo activity, final ArrayList selectedMovies) {
        this.activity = activity;
        this.selectedMovies = selectedMovies;
    }
    
    @Override
    public final void run() {
        if (SenderFragment.getInstance() != null) {
            SenderFragment.getInstance().setListener(new MoveItActivityOreo$34$1(this));
        }
        Log.e("send", (this.selectedMovies == null) ? "alert" : ("_selectedMovies.size()" + this.selectedMovies.size()));
        // With a null selection the fragment is not swapped in, but the drawer lock and the
        // delayed reset still happen.
        if (this.selectedMovies != null) {
            // Pending transactions are flushed first so this replace is applied after any earlier
            // ones. It is added to the back stack as "s_f" so back returns to the previous screen.
            this.activity.getFragmentManager().executePendingTransactions();
            this.activity.getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, SenderFragment.getInstance()).addToBackStack("s_f").commit();
            this.activity.contentMainLayout.setVisibleScreen(0);
        }
        // Lock mode 1 is DrawerLayout's locked-closed mode, which keeps the drawer shut while
        // sending.
        this.activity.drawerLayout.setDrawerLockMode(1);
        // The 100 ms delay gives the committed replace time to attach the fragment before reset
        // and setSelectedMovies act on it.
        this.activity.handler.postDelayed(new MoveItActivityOreo$34$2(this), 100L);
    }
}

/*
 * Delayed step of MoveItActivityOreo$34 that clears the sender screen and then hands it the
 * selected movies. The list may be null, and it is passed on as is.
 */
package com.talvivik.offline;

import com.talvivik.offline.ui.fragments.SenderFragment;
import com.talvivik.offline.utils.Log;

final class MoveItActivityOreo$34$2 implements Runnable
{
    private MoveItActivityOreo$34 owner;

    MoveItActivityOreo$34$2(final MoveItActivityOreo$34 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // reset runs first, so any state from an earlier send is cleared before the new selection
        // is set.
        SenderFragment.getInstance().reset();
        Log.e("send", (this.owner.selectedMovies == null) ? "alert2" : ("_selectedMovies.size()" + this.owner.selectedMovies.size()));
        SenderFragment.getInstance().setSelectedMovies(this.owner.selectedMovies);
        Log.e("send", (this.owner.selectedMovies == null) ? "alert3" : ("_selectedMovies.size()" + this.owner.selectedMovies.size()));
    }
}

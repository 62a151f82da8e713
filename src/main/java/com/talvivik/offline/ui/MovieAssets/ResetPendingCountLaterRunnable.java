/*
 * Posted 10 s after GetLaterClickListener's online queue path, it zeroes adapter.pendingCount so
 * the next GetPlaylistView count restarts at 1.
 */
package com.talvivik.offline.ui.MovieAssets;

final class ResetPendingCountLaterRunnable implements Runnable {

    private GetLaterClickListener clickListener;

    ResetPendingCountLaterRunnable(GetLaterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        clickListener.adapter.pendingCount = 0;
    }

}

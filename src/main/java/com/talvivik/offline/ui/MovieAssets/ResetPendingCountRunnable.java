/*
 * Posted 10 s after GetLaterClickListener's offline queue path, it zeroes adapter.pendingCount,
 * ending the current count.
 */
package com.talvivik.offline.ui.MovieAssets;

final class ResetPendingCountRunnable implements Runnable {

    private GetLaterClickListener clickListener;

    ResetPendingCountRunnable(GetLaterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        clickListener.adapter.pendingCount = 0;
    }

}

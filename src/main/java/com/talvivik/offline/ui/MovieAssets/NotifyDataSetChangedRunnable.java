/*
 * Wraps adapter.notifyDataSetChanged() in a Runnable so a full list redraw can be posted to a
 * handler.
 */
package com.talvivik.offline.ui.MovieAssets;

final class NotifyDataSetChangedRunnable implements Runnable {

    private MoreLikeShareAdapter adapter;

    NotifyDataSetChangedRunnable(MoreLikeShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }

}

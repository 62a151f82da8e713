package com.talvivik.offline.ui.MovieAssets;

import com.talvivik.offline.events.EventListener;
import com.google.android.exoplayer2.c_2;

/**
 * Copies the watched status carried by the event onto the equal item in movies and redraws that
 * row.
 */
final class MovieAdapterEventListener implements EventListener {

    private MoreLikeShareAdapter adapter;

    MovieAdapterEventListener(MoreLikeShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onEvent(Object event) {
        c_2 playerEvent = (c_2) event;
        // A null list, or an item not in it, is ignored.
        if (adapter.movies != null && adapter.movies.contains(playerEvent.a())) {
            int index = adapter.movies.indexOf(playerEvent.a());
            (adapter.movies.get(index)).setWatchedstatus(playerEvent.a().getWatchedstatus());
            adapter.notifyItemChanged(index);
        }
    }
}

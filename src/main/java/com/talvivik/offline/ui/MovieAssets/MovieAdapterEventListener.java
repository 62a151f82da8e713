/*
 * Keeps a card's watched status in step with WatchedStatusEvent: the event's movie is located in
 * the list by equals, its watched status copied onto the list's own object, and that row
 * refreshed.
 */
package com.talvivik.offline.ui.MovieAssets;

import com.talvivik.offline.events.EventListener;
import com.talvivik.offline.events.WatchedStatusEvent;

final class MovieAdapterEventListener implements EventListener {

    private MoreLikeShareAdapter adapter;

    MovieAdapterEventListener(MoreLikeShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onEvent(Object event) {
        // Any other event type throws ClassCastException.
        WatchedStatusEvent playerEvent = (WatchedStatusEvent) event;
        if (adapter.movies != null && adapter.movies.contains(playerEvent.getMovie())) {
            int index = adapter.movies.indexOf(playerEvent.getMovie());
            (adapter.movies.get(index)).setWatchedstatus(playerEvent.getMovie().getWatchedstatus());
            adapter.notifyItemChanged(index);
        }
    }
}

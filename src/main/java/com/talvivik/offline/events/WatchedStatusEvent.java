package com.talvivik.offline.events;

import com.talvivik.offline.api.movie.Result;

/**
 * Posted on ListenerRegistry2 by MovieDatabase.updateWatchStatus, carrying the movie whose watched
 * status changed.
 */
public final class WatchedStatusEvent {
    private final Result result;

    public WatchedStatusEvent(Result result) {
        this.result = result;
    }

    public final Result getMovie() {
        return result;
    }
}

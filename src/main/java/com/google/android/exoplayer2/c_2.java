package com.google.android.exoplayer2;

import com.talvivik.offline.api.movie.Result;

/**
 * Not ExoPlayer: the watched-status event posted on ListenerRegistry2 by
 * MovieDatabase.updateWatchStatus, carrying the movie whose watched status changed.
 */
public final class c_2 {
    private final Result result;

    public c_2(Result result) {
        this.result = result;
    }

    public final Result a() {
        return result;
    }
}

package com.talvivik.offline.download.event;

import com.talvivik.offline.api.movie.Result;

/**
 * Event carrying one Result. The Result constructor passes an empty movie id to the base class.
 * The movie-id constructor leaves library null, and nothing here can set it later.
 */
public final class VideoPlay extends DownloadEvent {
    private Result library;

    public final Result getLibrary() {
        return this.library;
    }

    public VideoPlay(Result library) {
        super("");

        this.library = library;
    }

    public VideoPlay(String movieId) {
        super(movieId);
    }
}

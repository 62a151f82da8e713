package com.talvivik.offline.download.event;

/**
 * Event type that carries only the movie id it hands to the DownloadEvent constructor.
 */
public final class Stop extends DownloadEvent{
    public Stop(String movieId) {
        super(movieId);
    }
}

package com.talvivik.offline.download.event;

/**
 * Event type that carries only the movie id it hands to the DownloadEvent constructor.
 */
public final class SplashRemove extends DownloadEvent {
    public SplashRemove(String movieId) {
        super(movieId);
    }
}

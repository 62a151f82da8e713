package com.talvivik.offline.download.event;

/**
 * Event type that carries only the movie id it hands to the DownloadEvent constructor.
 */
public final class TitlebarReset extends DownloadEvent {
    public TitlebarReset(String movieId) {
        super(movieId);
    }
}

package com.talvivik.offline.download.event;

/**
 * Asks the receiver to pull one movie again; the type is the movie id.
 */
public final class RetryTransfer extends DownloadEvent {

    public RetryTransfer(String movieId) {
        super(movieId);
    }
}

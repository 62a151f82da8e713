package com.talvivik.offline.download.event;

/**
 * The receiver pulls one movie again (/retry); the type is the movie id.
 */
public final class RetryTransfer extends DownloadEvent {

    public RetryTransfer(String movieId) {
        super(movieId);
    }
}

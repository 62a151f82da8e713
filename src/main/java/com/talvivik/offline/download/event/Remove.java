/*
 * Event type that carries only the movie id it hands to the DownloadEvent constructor.
 */
package com.talvivik.offline.download.event;

public final class Remove extends DownloadEvent {
    public Remove(String movieId) {
        super(movieId);
    }
}

/*
 * Event type that carries only the movie id it hands to the DownloadEvent constructor.
 */
package com.talvivik.offline.download.event;

public final class Retrieve extends DownloadEvent {
    public Retrieve(String movieId) {
        super(movieId);
    }
}

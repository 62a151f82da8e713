/*
 * Download event whose handlers in the download services leave the bus.
 */
package com.talvivik.offline.download.event;

public final class Destroy extends  DownloadEvent {

    public Destroy(String nw) {
        super(nw);
    }
}

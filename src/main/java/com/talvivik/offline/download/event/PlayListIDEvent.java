/*
 * Download event whose only content is the inherited type string.
 */
package com.talvivik.offline.download.event;

public final class PlayListIDEvent extends DownloadEvent {

    public PlayListIDEvent(String nw) {
        super(nw);
    }
}

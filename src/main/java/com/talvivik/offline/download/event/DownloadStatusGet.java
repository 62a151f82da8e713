/*
 * Event asking the download services to post status for each saved download.
 */
package com.talvivik.offline.download.event;

public final class DownloadStatusGet extends  DownloadEvent {
    public DownloadStatusGet(String nw) {
        super(nw);
    }
}

/*
 * Download event that carries only the type string of DownloadEvent.
 */
package com.talvivik.offline.download.event;

public final class DownloadComplete extends DownloadEvent {
    public DownloadComplete(String type) {
        super(type);
    }
}

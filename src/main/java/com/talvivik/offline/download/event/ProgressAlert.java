/*
 * Download event that carries only the inherited type string.
 */
package com.talvivik.offline.download.event;

public final class ProgressAlert extends DownloadEvent {


    public ProgressAlert(String type) {
        super(type);
    }
}

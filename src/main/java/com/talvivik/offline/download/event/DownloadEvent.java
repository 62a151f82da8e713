/*
 * Base for many events here: it holds one type string fixed at construction.
 */
package com.talvivik.offline.download.event;

public class DownloadEvent {

    private String type;

    public DownloadEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

package com.talvivik.offline.download.event;

/**
 * A download's new status; the type names the download the listeners are keyed by.
 */
public class UpdateDownloadHome extends DownloadEvent {
    private int status;

    public UpdateDownloadHome(String type, int status) {
        super(type);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

package com.talvivik.offline.download;

/**
 * Element type of the saved download list: the system download's id, and the movie id that a
 * Remove event names as its type.
 */
public class DownloadItem {
    private long id;
    private String type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

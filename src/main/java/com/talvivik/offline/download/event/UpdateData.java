package com.talvivik.offline.download.event;

/**
 * Event whose base movie id is empty. Callers set its public progress, movieid, chunk, bytes and
 * ip fields directly.
 */
public final class UpdateData extends DownloadEvent {


    public UpdateData() {
        super("");
    }

    public int progress;
    public String movieid;
    public int chunk;
    public long bytes;
    public String ip;


}

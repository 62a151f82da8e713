package com.talvivik.offline.download.event;

/**
 * Status reply posted by the download services. Every getter returns 0 or null until the matching
 * setter or constructor has written that field.
 */
public final class DownloadStatusSet extends DownloadEvent {

    private int status;
    private long bytecount;

    private long progress;

    private String familykey;

    private String key;


    public final long getBytecount () {
        return bytecount;
    }

    public final String getFamilykey () {
        return familykey;
    }

    public final String getKey () {
        return key;
    }

    public final long getProgress () {

        return progress;
    }

    public final int getStatus () {
        return status;
    }

    public final void setBytecount (long bytecount) {
        this.bytecount = bytecount;
    }

    public final void setFamilykey (String familykey) {
        this.familykey = familykey;
    }

    public final void setKey (String key) {
        this.key = key;
    }

    public final void setProgress (long progress) {
        this.progress = progress;
    }

    public final void setStatus (int status) {
        this.status = status;
    }


    public DownloadStatusSet(String nw) {
        super(nw);
    }

    /**
     * Only nw reaches the superclass. The other values are stored in this event's fields, with
     * size kept as the byte count.
     */
    public DownloadStatusSet(String nw,String key,long size,long progress,int status) {
        super(nw);
        this.key = key;
        this.bytecount = size;
        this.progress = progress;
        this.status = status;
    }
}

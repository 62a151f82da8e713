/*
 * Bus event reporting progress for one file from one address, with its byte size and integer
 * progress.
 */
package com.talvivik.offline.download.event;

public final class ChildProgressEvent  extends  DownloadEvent {
    private String ip;
    private String filename;
    private int progress;
    private long byteSize;

    public final long getByteSize () {
        return byteSize;
    }

    public final String getFilename () {
        return filename;
    }

    public final String getIp () {
        return ip;
    }

    public final int getProgress () {
        return progress;
    }

     public final void setByteSize (long byteSize) {
        this.byteSize = byteSize;
    }

     public final void setFilename (String filename) {
        this.filename = filename;
    }

     public final void setIp (String ip) {
        this.ip = ip;
    }

     public final void setProgress (int progress) {
        this.progress = progress;
    }


    /**
     * This constructor leaves ip and filename null and progress and byteSize 0 until the setters
     * run.
     */
    public ChildProgressEvent (String type) {
        super(type);
    }

    /**
     * Fills all four fields, but passes an empty type to DownloadEvent, so getType() gives no
     * information here.
     */
    public ChildProgressEvent (String ip , String filename , int progress, long byteSize) {
        super("");
       this.ip=ip;
        this.filename=filename;
        this.progress=progress;
        this.byteSize=byteSize;
    }
}

/*
 * Download event with per-file transfer figures: address, name, filename, percent, byte count,
 * stream size and chunk index.
 */
package com.talvivik.offline.download.event;

public class ProgressCount extends DownloadEvent {
    private String ip;
    private long byteCount;
    private int percent;
    private String name;
    private long streamSize;
    private String filename;

    /**
     * Starts at -1, so an event built with the type-only constructor reports chunk -1, while the
     * other fields stay null or 0.
     */
    private int chunk = -1;

    public ProgressCount(String type) {
        super(type);
    }

    public ProgressCount(String ip, String name,String filename, int percent, long byteCount, long streamSize, int chunk) {
        // The address doubles as the type, so getType() equals getIp() until setIp changes ip. The
        // type itself does not change.
        super(ip);
        this.ip = ip;
        this.name = name;
        this.filename=filename;
        this.percent = percent;
        this.byteCount = byteCount;
        this.streamSize = streamSize;
        this.chunk = chunk;
    }


    public long getByteCount() {
        return byteCount;
    }

    public int getChunk() {
        return chunk;
    }

    public String getFilename() {
        return filename;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public int getPercent() {
        return percent;
    }

    public long getStreamSize() {
        return streamSize;
    }

    public void setByteCount(long byteCount) {
        this.byteCount = byteCount;
    }

    public void setChunk(int chunk) {
        this.chunk = chunk;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Updates only this field; the type given to DownloadEvent at construction stays the same.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setStreamSize(long streamSize) {
        this.streamSize = streamSize;
    }
}

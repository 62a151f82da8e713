/*
 * Pairs an id with an integer sequence and two flags, start and mobileData, both false by default.
 */
package com.talvivik.offline.model;

public class DPojo {
    private String id;
    private int sequence;
    private boolean start = false ;
    private boolean mobileData = false;

    public DPojo() {
    }

    public DPojo(String id, int sequence) {
        this.id = id;
        this.sequence = sequence;
    }

    /**
     * The downloadType accessor pair is the only way to reach the mobileData field, which starts
     * false.
     */
    public boolean getDownloadType() {
        return mobileData;
    }

    public String getId() {
        return id;
    }

    public int getSequence() {
        return sequence;
    }

    public boolean isStart() {
        return start;
    }

    public void setDownloadType(boolean mobileData) {
        this.mobileData = mobileData;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStart(boolean start) {
        this.start = start;
    }
}

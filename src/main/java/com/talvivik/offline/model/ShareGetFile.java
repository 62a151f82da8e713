/*
 * Holds one shared file's id, name, byte size and item count with an attached list of Advertise
 * entries. It also carries a progress count and start and end times that callers set separately.
 * The getters and setters only store and return values; nothing is computed from them.
 */
package com.talvivik.offline.model;

import java.util.List;

public class ShareGetFile {
    private String id;

    private String name;
    private long size;
    private int count;
    private List<Advertise> advertises;
    /**
     * currentcount, starttime and endtime stay zero until their setters are called, because
     * neither constructor sets them.
     */
    private long currentcount;


    private long starttime,endtime;


    public ShareGetFile() {

    }

    /**
     * The image argument becomes the advertises list itself rather than a copy, so later changes
     * to that list show here.
     */
    public ShareGetFile(String id, String name, long size, int count, List<Advertise> image) {
        this.id = id;
        this.name = name;
        this.size = size;
        this.count = count;
        this.advertises = image;
    }

    public List<Advertise> getAdvertises() {
        return advertises;
    }

    public int getCount() {
        return count;
    }

    public long getCurrentcount() {
        return currentcount;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setAdvertises(List<Advertise> advertises) {
        this.advertises = advertises;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentcount(long currentcount) {
        this.currentcount = currentcount;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }
}

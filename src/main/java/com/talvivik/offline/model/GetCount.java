/*
 * Holds three int counters, each starting at 0. The selectCnt accessors read and write the
 * deviceCnt field, so callers see deviceCnt under the name selectCnt.
 */
package com.talvivik.offline.model;

public class GetCount {


    public int deviceCnt;
    public int sharedCnt;
    public int watchCnt;

    public int getSelectCnt() {
        return deviceCnt;
    }

    public int getSharedCnt() {
        return sharedCnt;
    }

    public int getWatchCnt() {
        return watchCnt;
    }

    public void setSelectCnt(int selectCnt) {
        this.deviceCnt = selectCnt;
    }

    public void setSharedCnt(int sharedCnt) {
        this.sharedCnt = sharedCnt;
    }

    public void setWatchCnt(int watchCnt) {
        this.watchCnt = watchCnt;
    }
}

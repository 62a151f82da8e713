/*
 * Holds three int counters, selectCnt, watchCnt and sharedCnt, each starting at 0. The fields are
 * public, so direct writes and the setters change the same values.
 */
package com.talvivik.offline.model;

public class DeviceSelectCount {

    public int selectCnt;
    public int watchCnt;
    public int sharedCnt;

    public int getSelectCnt() {
        return selectCnt;
    }

    public int getSharedCnt() {
        return sharedCnt;
    }

    public int getWatchCnt() {
        return watchCnt;
    }

    public void setSelectCnt(int selectCnt) {
        this.selectCnt = selectCnt;
    }

    public void setSharedCnt(int sharedCnt) {
        this.sharedCnt = sharedCnt;
    }

    public void setWatchCnt(int watchCnt) {
        this.watchCnt = watchCnt;
    }
}

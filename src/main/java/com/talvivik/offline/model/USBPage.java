/*
 * Holds one page of media: its page number, kept as a string, and a list of media strings, both
 * null until set.
 */
package com.talvivik.offline.model;

import java.util.ArrayList;

public class USBPage {

    private String pageNum;
    private ArrayList<String> mediaList;

    public ArrayList<String> getMediaList() {
        return mediaList;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setMediaList(ArrayList<String> mediaList) {
        this.mediaList = mediaList;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}

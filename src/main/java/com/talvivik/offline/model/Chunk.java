/*
 * Pairs an old file path with a generated path and an Android Uri. Both paths can be changed later
 * through setters, but the Uri is fixed by the constructor, which takes oldpath first.
 */
package com.talvivik.offline.model;

import android.net.Uri;

public class Chunk {
    private String genpath;
    private String oldpath;
    private Uri uri;

    public Chunk(String oldpath, String genpath, Uri uri) {
        this.oldpath = oldpath;
        this.genpath = genpath;
        this.uri = uri;
    }

    public String getGenpath() {
        return genpath;
    }

    public String getOldpath() {
        return oldpath;
    }

    public Uri getUri() {
        return uri;
    }

    public void setGenpath(String genpath) {
        this.genpath = genpath;
    }

    public void setOldpath(String oldpath) {
        this.oldpath = oldpath;
    }
}

/*
 * Extends Movie with a download string, a file name, a size, and its own path and mode fields.
 * Title and description go to Movie's fields, but path and mode live here because the overriding
 * accessors hide Movie's.
 */
package com.talvivik.offline.model;

/**
 * A model designed to be used specifically for displaying the ready files
 *
 */
public class Ready extends Movie {
    private String download;
    private String path;
    private String name;
    /**
     * Hides Movie's public mode: reading .mode through a Movie-typed reference gets Movie's field,
     * while getMode gets this one.
     */
    public int mode;

    public static int PROGRESS = 1;
    public static int SELECT = 2;
    public static int CANCEL = 3;
    public static int PLAY = 0;
    private long size;

    public Ready() {

    }

    public Ready(String title, String description, String path) {
        setTitle(title);
        setDescription(description);
        // setPath dispatches to this class's override even from the constructor, so the value
        // lands in Ready's path and Movie's stays null.
        setPath(path);
    }

    public Ready(String title, String description, String path, String name, long size) {
        setTitle(title);
        setDescription(description);
        setPath(path);
        setName(name);
        setSize(size);
    }

    public String getDownload() {
        return download;
    }

    @Override
    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }
}

/*
 * Describes a video on the device: display strings for size, duration, title and language, a
 * string for its bitmap, and an int mode.
 */
package com.talvivik.offline.model;

public class LocalVideo extends Video {
    /**
     * A new LocalVideo has mode 0, which equals PLAY. The field is public, so direct writes skip
     * setMode but change the same value.
     */
    public int mode;
    /**
     * These static values name mode numbers, but setMode accepts any int without matching it
     * against them.
     */
    public static int PROGRESS = 1;
    public static int SELECT = 2;
    public static int CANCEL = 3;
    public static int PLAY = 0;

    private String sizestr;
    private String duration;
    private String title;
    private String language;
    private String videoBitmap;

    public String getDuration() {
        return duration;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public int getMode() {
        return mode;
    }

    public String getSizestr() {
        return sizestr;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoBitmap() {
        return videoBitmap;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSizestr(String sizestr) {
        this.sizestr = sizestr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoBitmap(String videoBitmap) {
        this.videoBitmap = videoBitmap;
    }
}

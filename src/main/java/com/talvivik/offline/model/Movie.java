/*
 * Describes one movie: an id, title, description, language, duration, poster, segment, a Starring
 * entry, an Advertisement, a local path and an int mode. It overrides the inherited mode and path
 * accessors with its own fields.
 */
package com.talvivik.offline.model;

public class Movie extends Video {
    /**
     * Public, so writes to the field and setMode change the same value, and new instances start at
     * 0.
     */
    public int mode;
    private String description;
    /**
     * Kept as a long, unlike LocalVideo, which keeps its duration as a display string.
     */
    private long duration;
    private String language;
    private String movieid; // Unique id

    /**
     * Reached only through getPath and setPath here. Ready overrides both with its own field, so
     * in a Ready this field stays null.
     */
    private String path;
    private String poster;
    private String segment;
    private Starring starring;
    private String title;
    private Advertisement advertisement;

    public Movie() {
    }

    // Arguments are ignored
    public Movie(String movieid, int mode) {
    }

    public String getSegment() {
        return segment;
    }

    public String getDescription() {
        return description;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int getMode() {
        return mode;
    }

    public String getMovieid() {
        return movieid;
    }

    @Override
    public String getPath() {
        return path;
    }

    public String getPoster() {
        return poster;
    }

    public Starring getStarring() {
        return starring;
    }

    public String getTitle() {
        return title;
    }

    public String getLanguage() {
        return language;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMovieid(String movieid) {
        this.movieid = movieid;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setStarring(Starring starring) {
        this.starring = starring;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }
}

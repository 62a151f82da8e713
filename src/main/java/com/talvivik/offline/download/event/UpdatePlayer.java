package com.talvivik.offline.download.event;

/**
 * Mutable pair of a movie id and an int status, filled only through the setters because there is
 * no explicit constructor. They start as null and 0.
 */
public class UpdatePlayer {
    public String getMovieId() {
        return movieId;
    }

    public int getStatus() {
        return status;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private String movieId;
    private int status;
}

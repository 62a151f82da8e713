package com.talvivik.offline.ui.share.group;

import java.io.Serializable;

/**
 * One movie of a share group.
 */
public class ShareGroupItem implements Serializable {

    private String movieId;

    public ShareGroupItem(String movieId) {
        this.movieId = movieId;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }
}

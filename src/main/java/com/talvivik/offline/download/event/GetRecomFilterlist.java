package com.talvivik.offline.download.event;

import com.talvivik.offline.api.movie.Result;

import java.util.ArrayList;

/**
 * Event carrying a list of movie Result items, null until setMovie runs.
 */
public class GetRecomFilterlist {
    ArrayList<Result> movie;

    public ArrayList<Result> getMovie() {
        return movie;
    }

    public void setMovie(ArrayList<Result> movie) {
        this.movie = movie;
    }
}

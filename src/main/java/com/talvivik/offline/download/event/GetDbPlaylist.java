package com.talvivik.offline.download.event;

import com.talvivik.offline.api.movie.Result;

import java.util.ArrayList;

/**
 * Event carrying a list of movie Result items, a heading and a load count. The fields are
 * package-private and stay null or 0 until set.
 */
public class GetDbPlaylist {
    ArrayList<Result> movie;
    String heading;
    int load;

    public String getHeading() {
        return heading;
    }

    public ArrayList<Result> getMovie() {
        return movie;
    }

    public int getLoad() {
        return load;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setMovie(ArrayList<Result> movie) {
        this.movie = movie;
    }

    public void setLoad(int load) {
        this.load = load;
    }
}

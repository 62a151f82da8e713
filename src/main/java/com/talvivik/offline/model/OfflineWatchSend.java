/*
 * Carries a list of selected movie Result entries with a separate count, and the setters do not
 * tie count to the list size.
 */
package com.talvivik.offline.model;

import com.talvivik.offline.api.movie.Result;

import java.util.ArrayList;

public class OfflineWatchSend {
    ArrayList<Result> selectedMovies;
    int count;

    public int getCount() {
        return count;
    }

    public ArrayList<Result> getSelectedMovies() {
        return selectedMovies;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelectedMovies(ArrayList<Result> selectedMovies) {
        this.selectedMovies = selectedMovies;
    }
}

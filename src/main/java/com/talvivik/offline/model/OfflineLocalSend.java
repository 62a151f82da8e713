/*
 * Carries a list of selected LocalVideo items with a separate count, and the setters do not keep
 * count equal to the list size.
 */
package com.talvivik.offline.model;

import java.util.ArrayList;

public class OfflineLocalSend {

    ArrayList<LocalVideo> selectedLocalMovies;
    int count;

    public int getCount() {
        return count;
    }

    public ArrayList<LocalVideo> getSelectedLocalMovies() {
        return selectedLocalMovies;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelectedLocalMovies(ArrayList<LocalVideo> selectedLocalMovies) {
        this.selectedLocalMovies = selectedLocalMovies;
    }
}

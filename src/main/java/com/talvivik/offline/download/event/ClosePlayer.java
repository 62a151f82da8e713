/*
 * Event carrying a movie name and a state string, both null until set.
 */
package com.talvivik.offline.download.event;

public class ClosePlayer {
    private String moviename;
    private String state;


    public String getMoviename() {
        return moviename;
    }

    public String getState() {
        return state;
    }

    public void setMoviename(String moviename) {
        this.moviename = moviename;
    }

    public void setState(String state) {
        this.state = state;
    }
}
